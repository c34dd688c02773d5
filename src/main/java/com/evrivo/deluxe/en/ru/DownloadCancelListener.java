/*
 * Passes the product and base to BaseDownloadManager.downloadToDefault when the download progress
 * dialog is cancelled.
 */
package com.evrivo.deluxe.en.ru;

import android.content.DialogInterface;

import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
  final DownloadBaseDialog dialog;
  
  final Dictionary2 product;
  
  final ContentItem base;
  
  DownloadCancelListener(DownloadBaseDialog dialog, Dictionary2 product, ContentItem base) {
    this.dialog = dialog;
    this.product = product;
    this.base = base;
  }
  
  /**
   * Handles both the back key and a touch outside, since the progress dialog is built as
   * cancelable.
   */
  @Override
  public final void onCancel(DialogInterface dialog) {
    BaseDownloadManager.getInstance().downloadToDefault(product, base);
  }
}
