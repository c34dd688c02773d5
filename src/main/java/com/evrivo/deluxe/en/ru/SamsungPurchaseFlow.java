/*
 * Handles a purchase through the Samsung store. launch shows a cancelable progress dialog and asks
 * SamsungIapHelper for the group's item list, which hands control to SamsungPurchaseCallback and
 * then to SamsungVerifyCallback. The helper's payment screen returns through onActivityResult,
 * which the host activity must forward. Cancelling the dialog goes through CancelListener to
 * PurchaseManager, which calls cleanUp.
 */
package com.evrivo.deluxe.en.ru;

import android.app.ProgressDialog;
import android.content.Intent;

import com.torvibex.ActionBarActivity;
import com.torvibex.vending.samsung.helper.SamsungIapHelper;
import com.evrivo.core.BuildMode;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

final class SamsungPurchaseFlow extends PurchaseFlow
{
    SamsungIapHelper billing;

    SamsungPurchaseFlow(ActionBarActivity activity, Dictionary2 product)
    {
        super(product);
        // The helper gets 1 for non-release builds and 0 for release builds.
        billing = new SamsungIapHelper(activity, BuildMode.CURRENT != BuildMode.RELEASE ? 1 : 0);
    }

    final void disposeBilling()
    {
        billing.stopRunningTask();
        billing.dispose();
    }

    /**
     * Requires launch to have run first, since progressDialog is created only there. The isShowing
     * check covers a dialog that a callback or the cancel itself has already dismissed.
     */
    protected final void cleanUp()
    {
        disposeBilling();
        if(progressDialog.isShowing())
            progressDialog.dismiss();
    }

    protected final void launch(ActionBarActivity activity)
    {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.iap_in_progress));
        progressDialog.setCancelable(true);
        // Back cancels the dialog and with it the purchase, but a touch outside does not.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new CancelListener(this));
        progressDialog.show();
        billing.getItemList(ProductCatalog.getInstance().getInAppGroupId(), new SamsungPurchaseCallback(this, activity));
    }
    @Override
    protected final boolean onActivityResult(ActionBarActivity activity, int requestCode, int resultCode, Intent data)
    {
        return billing.handleActivityResult(requestCode, resultCode, data);
    }
}
