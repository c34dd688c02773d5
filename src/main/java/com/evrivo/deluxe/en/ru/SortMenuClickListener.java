/*
 * Opens a popup menu of language choices under a text view. The entries come from
 * LanguageManager.getLanguageEntries for the given list and the current category, and each entry
 * is a pair of a code and a title. Each menu item's id is its entry's index. SortMenuItemListener
 * maps the chosen id back to that entry's code and passes the code to the callback.
 */
package com.evrivo.deluxe.en.ru;

import android.content.res.Resources;
import android.support.v7.widget.PopupMenu;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.catalog2.CategoryManager;
import com.evrivo.deluxe.en.ru.catalog2.LanguageManager;

import java.util.ArrayList;
import java.util.List;

final class SortMenuClickListener implements View.OnClickListener {
    final CatalogoFragment fragment;
	final TextView textView;
	final LanguageManager sortType;
	final Resources resources;
	final List list;
	/**
	 * Receives the code of the chosen entry through SortMenuItemListener.
	 */
	final Transformer callback;

    SortMenuClickListener(CatalogoFragment fragment, TextView textView, LanguageManager sortType, Resources resources, List list, Transformer callback) {
        this.fragment = fragment;
        this.textView = textView;
        this.sortType = sortType;
        this.resources = resources;
        this.list = list;
        this.callback = callback;
    }

	@Override
	public final void onClick(View view) {
        PopupMenu popup = new PopupMenu(fragment.getActivity(), textView);
        ArrayList<Pair<String, Integer>> result_list = sortType.getLanguageEntries(resources, this.list, CategoryManager.getInstance().getCategory());
        for (int i = 0; i < result_list.size(); i++) {
            // The pair's Integer second is unboxed to an int, so this add overload takes it as a
            // string resource id for the title.
            popup.getMenu().add(0, i, 0, result_list.get(i).second);
        }
        // The same result_list goes to the item listener, so menu ids and list positions stay
        // matched.
        popup.setOnMenuItemClickListener(new SortMenuItemListener(this, result_list));
        popup.show();
	}
}
