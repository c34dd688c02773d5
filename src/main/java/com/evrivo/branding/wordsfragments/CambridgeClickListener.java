/*
 * Click handler that, on every click, re-runs the fragment's search-type control setup and then
 * refreshes its method button, in that order.
 */
package com.evrivo.branding.wordsfragments;

import android.view.View;

final class CambridgeClickListener implements View.OnClickListener {
    final WordsFragmentCambridgeRuPlTr fragment;

    CambridgeClickListener(WordsFragmentCambridgeRuPlTr fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.setupSearchTypeControls();
        fragment.updateMethodButton();
    }
}
