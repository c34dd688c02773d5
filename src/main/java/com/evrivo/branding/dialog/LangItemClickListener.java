/*
 * Switches the app to the language pair tapped in the language dialog, then restarts the words
 * screen from the drawer with the force extra set.
 */
package com.evrivo.branding.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrivo.core.Settings2;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.deluxe.en.ru.DialogArgs;
import com.evrivo.deluxe.en.ru.ScreenNavigator;

final class LangItemClickListener implements AdapterView.OnItemClickListener {
    final LangsPictureDictionaryDialog dialog;
    final LanguageListAdapter adapter;

    LangItemClickListener(LangsPictureDictionaryDialog dialog, LanguageListAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

	public final void onItemClick(AdapterView<?> adapterView, View view, int which, long rowId) {
        // Every tap is tracked, including taps on rows of view type 1, which are otherwise
        // ignored.
        DialogArgs.trackSelection();
        if(adapter.getItemViewType(which) != 1) {
            LangItem langItem = (LangItem) adapterView.getAdapter().getItem(which);
            Settings2.applyLanguage(dialog.getActivity(), langItem.lang);
            ScreenNavigator.startFromDrawer(dialog.getActivity(), new Intent(dialog.getActivity(), WordsActivity.class).putExtra("force", true));
        }

    }
}
