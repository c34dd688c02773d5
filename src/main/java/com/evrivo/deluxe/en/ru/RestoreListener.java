/*
 * Callback for a restore started with a listener; it receives the restored dictionaries.
 */
package com.evrivo.deluxe.en.ru;

import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.HashSet;

public interface RestoreListener {
  void onProductsRestored(HashSet<Dictionary2> dictionaries);
  public void getDialogType();
}
