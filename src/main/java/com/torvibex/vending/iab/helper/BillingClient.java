package com.torvibex.vending.iab.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sec.android.iap.IAPConnector;
import com.torvibex.vending.billing.errors.IapError;
import com.torvibex.vending.billing.items.Purchase;
import com.torvibex.vending.iab.model.BillingResult;
import com.torvibex.vending.iab.model.listener.BillingCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reads the items of a group that the store lists as purchased; answers on the main thread. */
public final class BillingClient {
    private final Activity activity;
    private final boolean testMode;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean disposed;

    public BillingClient(Activity activity, boolean testMode) {
        this.activity = activity;
        this.testMode = testMode;
    }

    public final void queryInApp(String groupId, final BillingCallback callback) {
        ArrayList<Purchase> items = new ArrayList<Purchase>();
        BillingResult result;
        try {
            for (String json : IAPConnector.getPurchasedItems(groupId)) {
                items.add(new Purchase(new JSONObject(json)));
            }
            result = new BillingResult(items, null);
        } catch (JSONException e) {
            result = new BillingResult(null, IapError.GET_PURCHASED_FAIL);
        }
        final BillingResult answer = result;
        if (!disposed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onBillingResult(answer);
                }
            });
        }
    }

    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public final void unbind() {
        handler.removeCallbacksAndMessages(null);
    }

    public final void dispose() {
        unbind();
        disposed = true;
    }
}
