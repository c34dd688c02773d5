package com.evrivo.branding.wordsfragments;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ResultListener;
import com.evrivo.core.list.ListRow;
import com.evrivo.core.list.ResultsNavigator;

import java.util.List;

final class CambridgeResultsNavigator extends ResultsNavigator {
    final WordsFragmentCambridgeRuPlTr fragment;

    CambridgeResultsNavigator(WordsFragmentCambridgeRuPlTr fragment, ActionBarActivity activity, Dictionary dictionary, List<ListRow> rows) {
        super(activity, dictionary, rows);
        this.fragment = fragment;
    }

    @Override
    public final ResultListener getAction() {
        return fragment;
    }
}
