/*
 * On broadcast, reads the FOLDER_NAME extra and scrolls the favorites list to the position that
 * the adapter's indexOfPrefix returns for it. A negative index leaves the list where it is.
 */
package com.torvibex.dictionary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FolderChangeReceiver extends BroadcastReceiver {
    final FavoritesActivity activity;

    FolderChangeReceiver(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String folder = intent.getStringExtra("FOLDER_NAME");
        int pos = activity.adapter.indexOfPrefix(folder);

        if (pos >= 0) {
            activity.favoritesList.setSelection(pos);
        }
    }
}
