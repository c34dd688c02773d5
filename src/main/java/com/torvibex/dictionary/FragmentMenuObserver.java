/*
 * Content observer that asks the fragment's activity to rebuild its options menu on any change
 * notification. The callbacks run on the handler given to the constructor.
 */
package com.torvibex.dictionary;

import android.database.ContentObserver;
import android.os.Handler;

final class FragmentMenuObserver extends ContentObserver {
    final TranslationFragment fragment;

    FragmentMenuObserver(TranslationFragment translationFragment, Handler handler) {
        super(handler);
        fragment = translationFragment;
    }

    @Override
    public final void onChange(boolean selfChange) {
        fragment.activity.supportInvalidateOptionsMenu();
    }
}
