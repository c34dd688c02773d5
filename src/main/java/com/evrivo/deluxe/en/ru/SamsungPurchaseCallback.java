/*
 * First stage of a Samsung purchase. It receives the store's item list, finds the in-app id that
 * matches the product code, and starts payment with a SamsungVerifyCallback for the second stage.
 * onPurchaseError turns a Samsung error code into a flow outcome, and the verify stage reuses it.
 */
package com.evrivo.deluxe.en.ru;

import android.util.Pair;

import com.torvibex.ActionBarActivity;
import com.torvibex.vending.billing.errors.IapError;
import com.torvibex.vending.samsung.vo.BaseResult;
import com.torvibex.vending.samsung.vo.ItemListResult;
import com.torvibex.vending.samsung.vo.listener.OnGetItemListener;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

final class SamsungPurchaseCallback implements OnGetItemListener {
    final SamsungPurchaseFlow flow;
    final ActionBarActivity activity;

    SamsungPurchaseCallback(SamsungPurchaseFlow flow, ActionBarActivity activity) {
        this.flow = flow;
        this.activity = activity;
    }

    public final void onPurchaseError(BaseResult result) {
        // User cancellations map to CANCELED, which shows nothing. An already purchased item
        // counts as SUCCESS with a message. Every other code shows its mapped error text.
        if (result.errorCode == IapError.AUTHENTICATION_CANCELED ||
                result.errorCode == IapError.PAYMENT_CANCELLED) {
            flow.handleResult(activity, new Pair<OperationResult, Object>(OperationResult.CANCELED,
                    OperationResult.CANCELED), null);
        } else if (result.errorCode == IapError.ALREADY_PURCHASED) {
            flow.handleResult(activity, new Pair<OperationResult, Object>(OperationResult.SUCCESS,
                    activity.getString(R.string.iap_error_already_purchased)), null);
        } else {
            flow.handleResult(activity,  new Pair<OperationResult, Object>(OperationResult.ERROR,
                    activity.getString(IapUtils.getErrorMessageId(result.errorCode))), null);
        }
    }
    
    @Override
    public final void onProductDetails(ItemListResult result)
    {
        // On failure, the billing helper and progress dialog are released before reporting, since
        // no payment stage will follow to release them.
        if(result.errorCode != null)
        {
            flow.disposeBilling();
            flow.progressDialog.dismiss();
            onPurchaseError(new BaseResult(result.errorCode));
        }
        else
        {
            // Items are filtered by OEM before their SKUs are matched against the product code,
            // and null means the product is not offered. On a match, the helper and dialog stay
            // open until SamsungVerifyCallback.onVerified releases them.
            final String inappId = IapUtils.findValueBySku(IapUtils.filterByOem(result.items), flow.product.code);
            if(inappId == null)
            {
                flow.disposeBilling();
                flow.progressDialog.dismiss();
                onPurchaseError(new BaseResult(IapError.PRODUCT_DOES_NOT_EXIST));
            }
            else
                flow.billing.startPayment(ProductCatalog.getInstance().getInAppGroupId(), inappId, new SamsungVerifyCallback(this, inappId));
        }
    }
}
