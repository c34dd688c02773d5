/*
 * Custom list adapter bound to the Cambridge fragment. It overrides only getAction, so that
 * results from the list are reported to the fragment, which acts as the ResultListener.
 */
package com.evrivo.branding.wordsfragments;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ResultListener;
import com.evrivo.core.list.CustomListAdapter;

final class CambridgeWordsAdapter extends CustomListAdapter {
    final WordsFragmentCambridgeRuPlTr fragment;

    CambridgeWordsAdapter(WordsFragmentCambridgeRuPlTr fragment, ActionBarActivity context, Dictionary dictionary, int engineType, int listIndex) {
        super(context, dictionary, engineType, listIndex);
        this.fragment = fragment;
    }

    @Override
    public final ResultListener getAction() {
        return fragment;
    }
}
