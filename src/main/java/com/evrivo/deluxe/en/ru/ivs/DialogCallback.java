/*
 * Callback interface that receives the ProductUnavailableDialog when that dialog reports its
 * result.
 */
package com.evrivo.deluxe.en.ru.ivs;

public interface DialogCallback {
    void onResult(ProductUnavailableDialog dialog);
}
