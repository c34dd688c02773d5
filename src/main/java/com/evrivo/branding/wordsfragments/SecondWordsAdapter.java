/*
 * Selectable word list adapter for the second picture-dictionary fragment. It reports results to
 * that fragment and builds each row with createItemView, ignoring any view offered for reuse.
 */
package com.evrivo.branding.wordsfragments;

import android.content.Context;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ResultListener;
import com.evrivo.core.WordItem;
import com.evrivo.core.list.SelectableWordListAdapter;

final class SecondWordsAdapter extends SelectableWordListAdapter {
    /**
     * Field initializers run after the superclass constructor, so this copies the inherited
     * activity as it stands once super returns.
     */
    private Context context = activity;
    final SecondWordsFragmentPONSPictureDictionary fragment;

    SecondWordsAdapter(SecondWordsFragmentPONSPictureDictionary fragment, ActionBarActivity context, Dictionary dict, int searchType, int engineIndex) {
        super(context, dict, searchType, engineIndex, false);
        this.fragment = fragment;
    }

    @Override
    public final View getItemView(int i, WordItem wordItem, View view) {
        // Every call builds a fresh row view from the stored context, the position and the word.
        return createItemView(context, i, wordItem);
    }

    @Override
    public final ResultListener getAction() {
        return fragment;
    }
}
