/*
 * Observes content changes for the translation fragment. Any change marks a restore as pending
 * unless the fragment is idle. A change on the hidden-items settings URI also clears the bookmark
 * flag on the word stored in the fragment's arguments.
 */
package com.torvibex.dictionary;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.catalog2.HiddenItems;

final class WordItemUriObserver extends ContentObserver {
    final TranslationFragment fragment;

    WordItemUriObserver(TranslationFragment translationFragment, Handler handler) {
        super(handler);
        fragment = translationFragment;
    }

    @Override
    public final void onChange(boolean selfChange) {
        fragment.pendingRestore = !fragment.idle;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        // The one-argument handler runs first, so the pending flag is updated for every URI.
        onChange(selfChange);
        if (HiddenItems.HIDE_SETTINGS_URI.equals(uri) && fragment.arguments != null && fragment.arguments.containsKey("item")) {
            ((WordItem) fragment.arguments.getSerializable("item")).setBookmarked(false);
        }
    }
}
