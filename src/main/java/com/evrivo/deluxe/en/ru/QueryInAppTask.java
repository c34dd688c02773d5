/*
 * Queries in-app purchases for a given id list off the main thread for
 * VendingRestoreTask.startWithIds, and reports the outcome to the owner's onResult.
 */
package com.evrivo.deluxe.en.ru;

import android.os.AsyncTask;
import android.util.Pair;

import com.torvibex.vending.PurchaseInfo;
import com.torvibex.vending.VendingClient;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

import java.util.ArrayList;
import java.util.HashMap;

final class QueryInAppTask extends AsyncTask {
    final VendingRestoreTask owner;
    final ArrayList productIds;

    QueryInAppTask(VendingRestoreTask owner, ArrayList productIds) {
        this.owner = owner;
        this.productIds = productIds;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        final VendingClient client = new VendingClient(owner.context);
        return client.queryPurchasesByIds(productIds);
    }

    @Override
    protected final void onPostExecute(Object o) {
        final PurchaseInfo info = (PurchaseInfo) o;
        super.onPostExecute(info);
        // A query error becomes ERROR with the in-app error message. Otherwise the map passed to
        // onResult holds only in_app, so onResult skips the migration, standalone, IVS and refund
        // steps.
        if (info.error != null) {
            owner.onResult(new Pair<OperationResult, Object>(OperationResult.ERROR, owner.context.getString(R.string.restore_purchasing_in_app_error, ProductCatalog.getInstance().getAboutFooter())));
        } else {
            final HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("in_app", info);
            owner.onResult(new Pair<OperationResult, Object>(OperationResult.SUCCESS, data));
        }
    }
}
