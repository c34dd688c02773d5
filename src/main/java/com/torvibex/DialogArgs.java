package com.torvibex;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LicenseType;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.ScreenNavigator;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

/** What a product is opened with: its licence mode and its downloaded base file, if any (null: the bundled one). */
public final class DialogArgs {
	public final Dictionary2 product;
	public final LicenseType licenseType;
	public final String key;

	private DialogArgs(Dictionary2 product, LicenseType licenseType, String key) {
		this.product = product;
		this.licenseType = licenseType;
		this.key = key;
	}

	public static DialogArgs forProduct(Dictionary2 product) {
		ContentItem entry = product.getDefaultEntry();
		String basePath = null;
		if (BaseDownloadManager.getInstance().getBaseState(product, entry) == ContentState.DOWNLOADED) {
			basePath = BaseDownloadManager.getInstance().getDownloadState(entry).path;
		}
		return new DialogArgs(product, LicenseType.fromDictionary(product), basePath);
	}

	/**
	 * Makes the product the current one.
	 * @param remember also make the app come back to it on its next start
	 */
	public static void openProduct(Dictionary2 product, boolean remember) {
		DialogArgs args = forProduct(product);
		LaunchApplication.getInstance().setProduct(product, args.licenseType, args.key);
		if (remember) {
			ScreenNavigator.saveLastState(Screen.MY_DICTIONARIES_PRODUCT, product.code);
		}
	}
}
