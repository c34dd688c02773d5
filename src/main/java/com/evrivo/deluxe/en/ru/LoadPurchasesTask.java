/*
 * Loads purchase data off the main thread for VendingRestoreTask.start. doInBackground gathers
 * three things into one map: in-app purchases, products bought through the given accounts and,
 * when IVS credentials are complete, IVS serial products. onPostExecute either reports an error or
 * hands the map to a ProductMigrator, whose LoadPurchasesCallback delivers the final result.
 */
package com.evrivo.deluxe.en.ru;

import android.accounts.Account;
import android.os.AsyncTask;
import android.util.Pair;

import com.torvibex.component.billing.model.Credentials;
import com.torvibex.vending.PurchaseInfo;
import com.torvibex.vending.VendingClient;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.ivs.IvsManager;
import com.evrivo.deluxe.en.ru.ivs.IvsSettings;
import com.evrivo.migration.Product;
import com.evrivo.migration.PurchasesFetcher;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

final class LoadPurchasesTask extends AsyncTask {
    final VendingRestoreTask owner;

    LoadPurchasesTask(VendingRestoreTask owner) {
        this.owner = owner;
    }

    private HashMap<String, Object> buildResults() {
        // short pause before querying purchases
        synchronized (this) {
            try {
                wait(789);
            } catch (Exception e1) {

            }
        }

        final HashMap<String, Object> results = new HashMap<String, Object>();
        final VendingClient client = new VendingClient(owner.context);
        results.put("in_app", client.queryPurchases());
        results.put("migration", fetchMigratedProducts());

        final IvsSettings ivsSettings = new IvsSettings(owner.context);

        // The ivs-serial entry is added only when the stored credentials are complete; onResult
        // checks for it with containsKey.
        if (!Credentials.load(ivsSettings).isIncomplete()) {
            results.put("ivs-serial", IvsManager.syncProducts(owner.context));
        }

        return results;
    }

    private HashSet<Dictionary2> fetchMigratedProducts() {
        final HashSet<Dictionary2> standalones = new HashSet<Dictionary2>();
        // A null accounts array gives an empty set. A fetch that throws for one account skips only
        // that account.
        if (owner.accounts != null) {
            for (Account account : owner.accounts) {
                final Collection<Product> products;

                try {
                    products = new PurchasesFetcher().fetch(account.name).getProducts();
                } catch (Exception ignore) {
                    continue;
                }

                final ProductCatalog catalog = ProductCatalog.getInstance();
                for (Product product : products) {
                    // Each fetched product is looked up first by its id as a string, then by its
                    // package name as a product code. Products found by neither are dropped, and
                    // the HashSet removes duplicates across accounts.
                    Dictionary2 p = catalog.findProduct(String.valueOf(product.getId()));

                    if (p == null) {
                        p = catalog.findProductByCode(product.getPackageName());
                    }

                    if (p != null) {
                        standalones.add(p);
                    }

                }
            }
        }
        return standalones;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return buildResults();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object o) {
        final HashMap<String, Object> purchaseInfo = (HashMap<String, Object>) o;
        super.onPostExecute(purchaseInfo);

        // A null result and an in-app query error both hide progress and end with the same ERROR
        // message.
        if (purchaseInfo == null) {
            owner.hideProgress();
            owner.onResult(new Pair<OperationResult, Object>(OperationResult.ERROR, owner.context.getString(R.string.restore_purchasing_in_app_error, ProductCatalog.getInstance().getAboutFooter())));
        } else if (((PurchaseInfo) purchaseInfo.get("in_app")).error != null) {
            owner.hideProgress();
            owner.onResult(new Pair<OperationResult, Object>(OperationResult.ERROR, owner.context.getString(R.string.restore_purchasing_in_app_error, ProductCatalog.getInstance().getAboutFooter())));
        } else {
            final LoadPurchasesCallback callback = new LoadPurchasesCallback(this, purchaseInfo);
            owner.restoreHelper = BrandSpecs.getInstance().createImageLoader(owner.context, callback);
            // The migrator is stored on the owner so that VendingRestoreTask.cancel can advance
            // it.
            owner.restoreHelper.checkInstalledProducts((PurchaseInfo) purchaseInfo.get("in_app"), (HashSet<Dictionary2>) purchaseInfo.get("migration"));
        }
    }
}
