package com.torvibex.vending.samsung.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sec.android.iap.IAPConnector;
import com.torvibex.vending.billing.errors.IapError;
import com.torvibex.vending.billing.items.Product;
import com.torvibex.vending.billing.items.Purchase;
import com.torvibex.vending.samsung.result.listener.OnItemListListener;
import com.torvibex.vending.samsung.vo.ItemListResult;
import com.torvibex.vending.samsung.vo.PurchaseResult;
import com.torvibex.vending.samsung.vo.listener.OnGetItemListener;
import com.torvibex.vending.samsung.vo.listener.OnPaymentListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Talks to the Samsung store: lists the items of a group and runs payments; answers on the main thread. */
public final class SamsungIapHelper {
    public static final int MODE_PRODUCTION = 0;
    public static final int MODE_TEST = 1;

    private final Context context;
    private final int mode;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean disposed;

    public SamsungIapHelper(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public final void init() {
        disposed = false;
    }

    public final void dispose() {
        stopRunningTask();
        disposed = true;
    }

    public final void stopRunningTask() {
        handler.removeCallbacksAndMessages(null);
    }

    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void post(Runnable answer) {
        if (!disposed) {
            handler.post(answer);
        }
    }

    private static ItemListResult loadItems(String groupId) {
        ArrayList<Product> items = new ArrayList<Product>();
        try {
            for (String json : IAPConnector.getItemList(groupId)) {
                items.add(new Product(new JSONObject(json)));
            }
        } catch (JSONException e) {
            return new ItemListResult(IapError.GET_AVALIABLE_FAIL, null);
        }
        return new ItemListResult(null, items);
    }

    public final void getItemList(String groupId, final OnItemListListener listener) {
        final ItemListResult result = loadItems(groupId);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onItemList(result);
            }
        });
    }

    public final void getItemList(String groupId, final OnGetItemListener listener) {
        final ItemListResult result = loadItems(groupId);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetails(result);
            }
        });
    }

    public final void startPayment(String groupId, String itemId, final OnPaymentListener listener) {
        int code = IAPConnector.startPayment(groupId, itemId);
        PurchaseResult result;
        if (code == IAPConnector.ERROR_NONE) {
            Purchase purchase = null;
            try {
                for (String json : IAPConnector.getPurchasedItems(groupId)) {
                    Purchase item = new Purchase(new JSONObject(json));
                    if (itemId.equals(item.getItemId())) {
                        purchase = item;
                    }
                }
            } catch (JSONException e) {
                purchase = null;
            }
            result = purchase == null ? new PurchaseResult(IapError.PAYMENT_VERIFY_FAILED, null, null)
                    : new PurchaseResult(null, purchase, purchase);
        } else {
            result = new PurchaseResult(code == IAPConnector.ERROR_ALREADY_PURCHASED ? IapError.ALREADY_PURCHASED
                    : IapError.PAYMENT_FAILED, null, null);
        }
        final PurchaseResult answer = result;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onVerified(answer);
            }
        });
    }
}
