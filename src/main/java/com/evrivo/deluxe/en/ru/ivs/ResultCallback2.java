/*
 * Callback that receives the unavailable-products dialog as its result.
 */
package com.evrivo.deluxe.en.ru.ivs;

public interface ResultCallback2 {
  void onResult(UnavailableProductsDialog dialog);
}
