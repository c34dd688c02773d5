/*
 * Search-button handler that hides the soft keyboard and then starts a search with the current
 * text of the fragment's search input, converted to a String.
 */
package com.evrivo.branding.wordsfragments;

import android.view.View;

import com.evrivo.deluxe.en.ru.util.AppUtils;

final class CambridgeSearchClickListener implements View.OnClickListener {
    final WordsFragmentCambridgeRuPlTr fragment;

    CambridgeSearchClickListener(WordsFragmentCambridgeRuPlTr fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.hideKeyboard(fragment.searchInput);
        fragment.startSearch(fragment.searchInput.getText().toString());
    }
}
