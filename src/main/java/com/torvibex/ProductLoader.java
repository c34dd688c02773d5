package com.torvibex;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

/** Prepares a product's components and makes it the current one. */
public final class ProductLoader {

	private ProductLoader() {
	}

	public static void load(Dictionary2 product, boolean preOpen) {
		DialogArgs args = DialogArgs.forProduct(product);
		BaseDownloadManager.getInstance().prepareProduct(product, false);
		if (!preOpen) {
			LaunchApplication.getInstance().setProduct(product, args.licenseType, args.key);
		}
	}
}
