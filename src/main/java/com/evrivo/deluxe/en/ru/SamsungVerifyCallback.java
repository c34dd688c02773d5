/*
 * Final stage of a Samsung purchase. It receives the payment result and releases the billing
 * helper and progress dialog. It reports success only when both the purchase and its verification
 * name the expected in-app id.
 */
package com.evrivo.deluxe.en.ru;

import android.util.Pair;

import com.torvibex.vending.billing.errors.IapError;
import com.torvibex.vending.samsung.vo.BaseResult;
import com.torvibex.vending.samsung.vo.PurchaseResult;
import com.torvibex.vending.samsung.vo.listener.OnPaymentListener;

final class SamsungVerifyCallback implements OnPaymentListener
{
	final SamsungPurchaseCallback callback;
    final String sku;

    SamsungVerifyCallback(SamsungPurchaseCallback callback, String sku)
    {
		this.callback = callback;
        this.sku = sku;
	}
    
	@Override
    public final void onVerified(PurchaseResult result)
    {
        // Release comes first so that it happens on every outcome.
        callback.flow.disposeBilling();
        callback.flow.progressDialog.dismiss();
        if(result.errorCode != null)
            callback.onPurchaseError(result);
        else
        {
            // sku is the in-app id found in the item list, not the product code. A mismatch in
            // either record is reported as an undefined error.
            if(!result.purchase.getItemId().equals(sku) || !result.verification.getItemId().equals(sku))
                callback.onPurchaseError(new BaseResult(IapError.UNDEFINED));
            else
                callback.flow.handleResult(callback.activity, new Pair<OperationResult, Object>(OperationResult.SUCCESS,
                        callback.activity.getString(R.string.in_app_buy_successfull)), null);
        }
    }
}
