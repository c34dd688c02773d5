package com.torvibex;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LicenseType;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

/** Makes a product the current one, from its downloaded base or the one in the assets. */
public final class ProductLoader {

	private ProductLoader() {
	}

	public static void load(Dictionary2 product, boolean preOpen) {
		ContentItem entry = product.getDefaultEntry();
		String basePath = null;
		if (BaseDownloadManager.getInstance().getBaseState(product, entry) == ContentState.DOWNLOADED) {
			basePath = BaseDownloadManager.getInstance().getDownloadState(entry).path;
		}
		BaseDownloadManager.getInstance().prepareProduct(product, false);
		if (!preOpen) {
			LaunchApplication.getInstance().setProduct(product, LicenseType.fromDictionary(product), basePath);
		}
	}
}
