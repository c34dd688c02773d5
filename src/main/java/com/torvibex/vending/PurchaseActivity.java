package com.torvibex.vending;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

/**
 * Buys the product named in the PURCHASE_INFO extra through the store and returns
 * INAPP_PURCHASE_DATA (a {@link PurchaseItem}) on success, BILLING_RESULT otherwise.
 */
public class PurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> skus = getIntent().getStringArrayListExtra("PURCHASE_INFO");
        if (skus == null || skus.isEmpty()) {
            setResult(RESULT_CANCELED, new Intent().putExtra("BILLING_RESULT", BillingResult.DEVELOPER_ERROR));
            finish();
            return;
        }
        String sku = skus.get(0);
        BillingResult result = BillingResult.fromCode(IInAppBillingService.buy(getPackageName(), sku));
        Intent data = new Intent();
        if (result == BillingResult.OK) {
            for (PurchaseItem item : new VendingClient(this).queryPurchasesByIds(skus).items) {
                data.putExtra("INAPP_PURCHASE_DATA", item);
            }
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED, data.putExtra("BILLING_RESULT", result));
        }
        finish();
    }
}
