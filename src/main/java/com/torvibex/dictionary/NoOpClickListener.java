/*
 * Click listener that holds the fragment but does nothing on click, so a view wired to it gives no
 * response.
 */
package com.torvibex.dictionary;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final TranslationFragment fragment;

    NoOpClickListener(TranslationFragment translationFragment) {
        fragment = translationFragment;
    }

    @Override
    public final void onClick(View v) {
    }
}
