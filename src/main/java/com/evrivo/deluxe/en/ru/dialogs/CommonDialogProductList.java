/*
 * Works like its parent list dialog, but its rows come from ProductListAdapter, which is given
 * this fragment as well as the activity. Parsing each item as HTML, trimming it, hiding the list
 * when there are no items, and tap handling all stay the same.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ListView;

import com.evrivo.deluxe.en.ru.util.TextSpans;

import java.util.ArrayList;
import java.util.List;

public class CommonDialogProductList extends CommonDialogCharSequenceList {
    @Override
    protected final void populateList(ListView listView) {
        if(getDialogType().items == null || getDialogType().items.isEmpty()) {
            listView.setVisibility(View.GONE);
            return;
        }

        ArrayList<CharSequence> strings = new ArrayList<>();
        for (String str : getDialogType().items) {
            SpannableStringBuilder stringBuilder = (SpannableStringBuilder) Html.fromHtml(str);
            TextSpans.trimSpaces(stringBuilder);
            strings.add(stringBuilder);
        }
        listView.setAdapter(new ProductListAdapter(this, getActivity(), strings));
        listView.setOnItemClickListener(this);
    }

}
