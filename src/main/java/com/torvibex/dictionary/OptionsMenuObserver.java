/*
 * Content observer that FragmentSettingsListener registers on the favourites store URI. Each
 * change invalidates the fragment activity's options menu on the handler's thread.
 */
package com.torvibex.dictionary;

import android.database.ContentObserver;
import android.os.Handler;

final class OptionsMenuObserver extends ContentObserver {

	final FragmentSettingsListener listener;

	OptionsMenuObserver(FragmentSettingsListener listener, Handler handler) {
		super(handler);
		this.listener = listener;
	}

	@Override
	public final void onChange(boolean selfChange) {
		listener.fragment.activity.supportInvalidateOptionsMenu();
	}

}
