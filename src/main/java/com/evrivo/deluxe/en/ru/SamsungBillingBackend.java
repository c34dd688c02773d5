/*
 * Samsung backend that asks its helper for the items of the catalog's in-app group, with
 * InventoryCallback delivering the result; both that callback and cancel reset the helper by
 * disposing and re-initializing it. The helper gets mode 1 in any build mode other than RELEASE
 * and 0 in release.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;

import com.torvibex.vending.samsung.helper.SamsungIapHelper;
import com.evrivo.core.BuildMode;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

final class SamsungBillingBackend extends BillingBackend {

    private SamsungIapHelper helper;

    SamsungBillingBackend(Activity context) {
        super(context);
        helper = new SamsungIapHelper(context, BuildMode.CURRENT != BuildMode.RELEASE ? 1 : 0);
    }

    /**
     * Disposes the helper and initializes it again.
     */
    final void resetHelper() {
        helper.dispose();
        helper.init();
    }

    @Override
    public final void start() {

        helper.getItemList(ProductCatalog.getInstance().getInAppGroupId(), new InventoryCallback(this));
    }

    @Override
    protected final void cancel() {
        resetHelper();
    }
}
