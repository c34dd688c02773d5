/*
 * Restarts a product's base download and serves as the confirm action of the open dialogs. It
 * first resets the entry to the default location. It then downloads all dictionaries for a demo
 * entry, or the base through UpdateCheckCallback, which continues once a storage location is
 * chosen.
 */
package com.evrivo.deluxe.en.ru;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

final class DictionaryUpdateRunnable implements Runnable {
  final ActionBarActivity activity;

  final Dictionary2 product;

  final ContentItem productInfo;

  DictionaryUpdateRunnable(Dictionary2 product, ContentItem productInfo,
      ActionBarActivity activity) {
    this.product = product;
    this.productInfo = productInfo;
    this.activity = activity;
  }

  @Override
  public final void run() {
    BaseDownloadManager.getInstance().downloadToDefault(product, productInfo);
    if (productInfo.isDemo()) {
      BaseDownloadManager.downloadDictionaries(activity, product);
    } else {
      BaseDownloadManager.downloadBaseIfNeeded(activity, productInfo, new UpdateCheckCallback(this));
    }
  }
}
