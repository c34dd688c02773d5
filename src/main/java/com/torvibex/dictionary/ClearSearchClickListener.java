/*
 * On click, stops the fragment's playback first and then calls TranslationFragment.showPopup with
 * three null arguments.
 */
package com.torvibex.dictionary;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {
    final TranslationFragment fragment;

    ClearSearchClickListener(TranslationFragment translationFragment) {
        fragment = translationFragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.stopPlayback();
        TranslationFragment.showPopup(fragment, null, null, null);
    }
}
