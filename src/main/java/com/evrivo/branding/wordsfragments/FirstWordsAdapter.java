/*
 * Selectable word list adapter for the first picture-dictionary fragment. It reports results to
 * that fragment and treats every row as enabled, so each row can be tapped.
 */
package com.evrivo.branding.wordsfragments;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ResultListener;
import com.evrivo.core.list.SelectableWordListAdapter;

final class FirstWordsAdapter extends SelectableWordListAdapter {
    final FirstWordsFragmentPONSPictureDictionary fragment;

    FirstWordsAdapter(FirstWordsFragmentPONSPictureDictionary dictionary, ActionBarActivity activity, Dictionary dictionary2, int searchType, int engineIndex, boolean reuseConvertView) {
        super(activity, dictionary2, searchType, engineIndex, reuseConvertView);
        fragment = dictionary;
    }

    @Override
    public final ResultListener getAction() {
        return fragment;
    }

    @Override
    public final boolean isEnabled(int i) {
        // Always true, overriding whatever enabled state the superclass would report for a row.
        return true;
    }
}
