/*
 * Favourites-import callback tied to a TranslationFragment. The add button's label comes from
 * ImportFavouritesDialog. Clicking it opens the folder dialog for the fragment's current item in
 * its favourites store, at the brand's start index.
 */
package com.torvibex.dictionary;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.branding.favourites.ImportFavouritesCallback;
import com.evrivo.branding.favourites.ImportFavouritesDialog;
import com.evrivo.core.persistent.FolderDialogLauncher;

final class BrandingCallback implements ImportFavouritesCallback {

	final TranslationFragment fragment;

	BrandingCallback(TranslationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAddClicked() {
		FolderDialogLauncher.show(fragment.getActivity(), fragment.favoritesStore,
				fragment.resolveCurrentItem(), BrandSpecs.getInstance().getStartIndex());
		// Invalidates the menu so the options menu is rebuilt after the folder dialog is shown.
		fragment.activity.supportInvalidateOptionsMenu();
	}

	@Override
	public final String getButtonText() {
		return ImportFavouritesDialog.getAddLabel();
	}

}
