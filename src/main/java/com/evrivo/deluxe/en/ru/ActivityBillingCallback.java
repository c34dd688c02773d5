/*
 * Handles the billing client's in-app query result for ActivityRestoreTask. The client is released
 * first. An error ends the restore as CANCELED or ERROR. A success is packed into a result map,
 * checked against the catalog to collect refunds, and handed to a ProductMigrator whose
 * SyncCallback finishes the restore.
 */
package com.evrivo.deluxe.en.ru;

import android.util.Pair;

import com.torvibex.vending.PurchaseInfo;
import com.torvibex.vending.PurchaseItem;
import com.torvibex.vending.billing.errors.IapError;
import com.torvibex.vending.iab.model.BillingResult;
import com.torvibex.vending.iab.model.listener.BillingCallback;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

final class ActivityBillingCallback implements BillingCallback {
    final ActivityRestoreTask owner;

    ActivityBillingCallback(ActivityRestoreTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onBillingResult(BillingResult result) {
        // Unbinds and disposes the billing client before either branch runs, so the client is not
        // used again after this result, whether the query failed or not.
        owner.releaseHelper();

        final PurchaseInfo purchaseInfo;
        if (result.error != null) {
            owner.hideProgress();
            // A cancelled authentication is reported as CANCELED, which onResult handles without a
            // dialog. Every other error becomes ERROR with a localized message.
            if (IapError.AUTHENTICATION_CANCELED == result.error) {
                owner.onResult(new Pair<OperationResult, Object>(OperationResult.CANCELED, OperationResult.CANCELED));
            } else {
                owner.onResult(new Pair<OperationResult, Object>(OperationResult.ERROR,
                        owner.context.getString(IapUtils.getErrorMessageId(result.error))));
            }
        } else {
            final HashMap<String, Object> data = new HashMap<String, Object>(1);
            final ArrayList<PurchaseItem> items = IapUtils.toPurchaseList(result.items);
            purchaseInfo = new PurchaseInfo(null, items);
            data.put("in_app", purchaseInfo);

            final ProductCatalog catalog = ProductCatalog.getInstance();
            // Any catalog product marked IN_APP with no purchase item of the same code is treated
            // as refunded. For example, with IN_APP products X and Y and a purchase only for X, Y
            // is marked refunded and data holds refund=[Y].
            for (Dictionary2 product : catalog.getProductList()) {
                if (ItemAvailability.IN_APP == ItemAvailability.of(product)) {
                    boolean found = false;
                    for (PurchaseItem item : items) {
                        if (!product.code.equals(item.productId)) {
                            continue;
                        }

                        found = true;
                        break;
                    }

                    if (!found) {
                        ItemAvailability.markRefund(product);
                        ArrayList<Dictionary2> refunds = (ArrayList<Dictionary2>) data.get("refund");

                        // The list is created only for the first refunded product, so the refund
                        // key is absent when nothing was refunded.
                        if (refunds == null) {
                            refunds = new ArrayList<Dictionary2>();
                            data.put("refund", refunds);
                        }

                        refunds.add(product);
                    }
                }
            }

            final SyncCallback callback = new SyncCallback(this, data);
            owner.restoreHelper = BrandSpecs.getInstance().createImageLoader(owner.context, callback);
            // No migration entry is put into data here, so the second argument is null.
            // SyncCallback receives data and carries on once migration checking is done.
            owner.restoreHelper.checkInstalledProducts((PurchaseInfo) data.get("in_app"), (HashSet<Dictionary2>) data.get("migration"));
        }
    }
}
