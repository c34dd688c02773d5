/*
 * Restores purchases through the billing client. start queries the catalog's in-app group and
 * hands the answer to ActivityBillingCallback, onActivityResult forwards activity results to the
 * client, and cancel stops the restore.
 */
package com.evrivo.deluxe.en.ru;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;

import com.torvibex.vending.iab.helper.BillingClient;
import com.evrivo.core.BuildMode;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

import java.util.ArrayList;

final class ActivityRestoreTask extends PurchaseRestorer {
    private BillingClient billingHelper;
    ProductMigrator restoreHelper;

    ActivityRestoreTask(Activity activity, boolean silent, Account[] accounts) {
        super(activity, silent, accounts);
        // The client gets true as its second argument in every build mode except RELEASE.
        billingHelper = new BillingClient(activity, BuildMode.CURRENT != BuildMode.RELEASE);
    }

    final void releaseHelper() {
        billingHelper.unbind();
        billingHelper.dispose();
    }

    @Override
    protected final void start() {
        if (!silent) {
            showProgress();
        }

        billingHelper.queryInApp(ProductCatalog.getInstance().getInAppGroupId(), new ActivityBillingCallback(this));
    }

    @Override
    protected final void startWithIds(ArrayList<String> requestedProducts) {
        // Restoring by an id list is not supported by this restorer.
        throw new UnsupportedOperationException();
    }

    @Override
    protected final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return billingHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void cancel() {
        hideProgress();

        // Advances the migrator only if migration checking has begun, then releases the billing
        // client.
        if (restoreHelper != null) {
            restoreHelper.startNextMigration();
        }

        releaseHelper();
    }
}
