/*
 * Callback that PurchaseManager.onPurchaseResult calls on every registered listener with the
 * product just bought.
 */
package com.evrivo.deluxe.en.ru;

import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

public interface PurchaseListener
{
    void onPurchaseFinished(Dictionary2 result);
}
