/*
 * Search results adapter for the first picture-dictionary fragment. It reports results to that
 * fragment and draws each row's text at a fixed size.
 */
package com.evrivo.branding.wordsfragments;

import android.util.TypedValue;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ResultListener;
import com.evrivo.core.WordItem;
import com.evrivo.core.list.ListItemHolder;
import com.evrivo.core.list.SearchResultsAdapter;

final class FirstWordsSizedAdapter extends SearchResultsAdapter {
    final FirstWordsFragmentPONSPictureDictionary fragment;

    FirstWordsSizedAdapter(FirstWordsFragmentPONSPictureDictionary dictionary, ActionBarActivity activity, Dictionary dictionary2, int searchType, int engineIndex, boolean reuseConvertView) {
        super(activity, dictionary2, searchType, engineIndex, reuseConvertView);
        fragment = dictionary;
    }

    @Override
    public final View getItemView(int i, WordItem wordItem, View view) {
        // The superclass builds or reuses the row. Its tag must be a ListItemHolder, or the cast
        // fails. The text size is then set to 15 scaled pixels, which follow the user's font scale
        // setting.
        view = super.getItemView(i, wordItem, view);
        ((ListItemHolder) view.getTag()).textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return view;
    }

    @Override
    public final ResultListener getAction() {
        return fragment;
    }
}
