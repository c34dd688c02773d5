/*
 * Continuation once a storage location is chosen: it starts the product's download there and marks
 * the product pending, so a later consumePendingProduct call for that product returns true.
 */
package com.evrivo.deluxe.en.ru;

final class UpdateCheckCallback implements Transformer<StorageLocation, Void> {
  final DictionaryUpdateRunnable owner;

  UpdateCheckCallback(DictionaryUpdateRunnable owner) {
    this.owner = owner;
  }

  @Override
  public final Void transform(StorageLocation value) {
    final StorageLocation chosenLoc = value;
    BaseDownloadManager.getInstance().startDownload(owner.product, owner.productInfo, chosenLoc);
    DictionarySwitcher.setPendingProduct(owner.product);
    return null;
  }
}
