/*
 * Turns a click on a view into a synthetic menu item whose item id is the view's id, and passes it
 * to the fragment's options-menu handling.
 */
package com.torvibex.dictionary;

import android.support.v7.view.menu.ActionMenuItem;
import android.view.View;

final class OptionsMenuClickListener implements View.OnClickListener {
    final TranslationFragment fragment;

    OptionsMenuClickListener(TranslationFragment translationFragment) {
        fragment = translationFragment;
    }

    @Override
    public final void onClick(View v) {
        // Clicks on views marked not clickable are dropped.
        if (v.isClickable()) {
            fragment.onOptionsItemSelected(new ActionMenuItem(fragment.activity, 0, v.getId(), 0, 0, null));
        }
    }
}
