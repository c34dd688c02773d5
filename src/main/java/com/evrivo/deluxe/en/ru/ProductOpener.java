/*
 * Opens a product by starting a purchase, except in emulator mode on an emulator device, where the
 * purchase result handler is invoked directly.
 */
package com.evrivo.deluxe.en.ru;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

public final class ProductOpener {
    
    public static void openProduct(ActionBarActivity activity, Dictionary2 product)
    {
        // Both conditions must hold to bypass the purchase flow.
        if (DeviceUtils.isEmulatorMode() && DeviceUtils.isEmulatorDevice(activity)) {
            PurchaseManager.onPurchaseResult(activity, product);
        } else {
            PurchaseManager.getInstance().startPurchase(activity, product);
        }
    }
}
