/*
 * Click listener that calls the favorites activity's navigateUp when the bound view is tapped.
 */
package com.torvibex.dictionary;

import android.view.View;

final class FavoritesButtonListener implements View.OnClickListener {
    final FavoritesActivity activity;

    FavoritesButtonListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.navigateUp();
    }
}
