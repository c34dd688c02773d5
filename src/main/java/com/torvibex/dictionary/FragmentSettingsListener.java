/*
 * Import-progress listener that ignores progress reports and acts only when the import finishes.
 * It then unregisters itself from the brand's layout settings and refreshes the options menu. It
 * also registers an OptionsMenuObserver on the favourites store URI, so later changes to that
 * store refresh the menu too.
 */
package com.torvibex.dictionary;

import android.content.ContentResolver;
import android.os.Handler;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.branding.favourites.ImportProgressListener;

final class FragmentSettingsListener implements ImportProgressListener {

	final TranslationFragment fragment;

	FragmentSettingsListener(TranslationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onProgress(int progress, int total) {
	}

	@Override
	public final void onFinished(boolean anotherProductAvailable) {
		BrandSpecs.getInstance().getLayoutSettings().removeListener(this);
		fragment.activity.supportInvalidateOptionsMenu();
		ContentResolver resolver = fragment.activity.getContentResolver();
		// A Handler created this way binds to the calling thread's looper, so observer callbacks
		// arrive on that thread. That thread must have a looper.
		Handler handler = new Handler();
		OptionsMenuObserver observer = new OptionsMenuObserver(this, handler);
		fragment.resolverObserver = observer;
		// false means notifications come only for this exact URI, not for URIs beneath it.
		resolver.registerContentObserver(fragment.favoritesStore.contentUri,
				false, observer);
	}

}
