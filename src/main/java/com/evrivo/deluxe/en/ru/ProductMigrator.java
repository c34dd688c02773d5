/*
 * Finds catalog products whose companion packages are installed but not already owned, and asks
 * each qualifying package's DRM service whether it is licensed. checkInstalledProducts builds the
 * queue and either reports at once or starts the first query; each onResult records one answer and
 * starts the next until the queue is empty, then hands all results to the MigrationCallback.
 * Queries run one at a time through currentTask. cancelMigration stops the chain by setting the
 * migrating flag and unbinding the open connection.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.torvibex.vending.PurchaseInfo;
import com.torvibex.vending.PurchaseItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.migration.DrmResponse;
import com.evrivo.migration.DrmServiceConnection;
import com.evrivo.migration.ResponseListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

public class ProductMigrator implements ResponseListener {

    protected Context context;
    protected MigrationCallback callback;

    /**
     * Packages still to be queried; startNextMigration removes from the head.
     */
    protected LinkedList<String> pendingPackages;
    /**
     * Packages with the expected signature and at least one service, none of them named
     * ...DrmInformerService; passed to the callback as is.
     */
    protected LinkedList<String> nonDrmPackages;
    /**
     * Maps a package name to its catalog product, and later turns currentTask.packageName back
     * into the product for the result map.
     */
    private HashMap<String, Dictionary2> packageProducts;
    protected DrmServiceConnection currentTask;
    /**
     * One entry per queried product: true only when the DRM service answered licensed.
     */
    private HashMap<Dictionary2, Boolean> migrationResults;
    /**
     * Once true, onResult ignores every later response and the callback is no longer reached.
     */
    protected boolean migrating;

    public ProductMigrator(Context context, MigrationCallback callback) {
        this.context = context;
        this.callback = callback;
        pendingPackages = new LinkedList();
        nonDrmPackages = new LinkedList();
        packageProducts = new HashMap();
        migrationResults = new HashMap();
    }

    /**
     * After this the callback is never called for this run, because onResult returns early.
     */
    static void cancelMigration(ProductMigrator migrator) {
        migrator.migrating = true;
        if (migrator.currentTask != null) {
            migrator.currentTask.unbind();
        }
    }

    /**
     * Skips products covered by purchase items in state "0" or by the bundle set. For every other
     * catalog product with a product code, it reads the package's signatures and services.
     * Packages whose first signature matches the fixed certificate string are sorted into DRM and
     * non-DRM. If no DRM package is found, the callback fires immediately with an empty result
     * map.
     */
    protected void checkInstalledProducts(PurchaseInfo pendingPurchase, HashSet<Dictionary2> bundleProducts) {
        HashSet<Dictionary2> products = new HashSet();
        for (PurchaseItem item : pendingPurchase.items) {
            Dictionary2 product = ProductCatalog.getInstance().findProduct(String.valueOf(item.productId));
            // Only items whose purchase state is the string "0" count as owned; unknown product
            // ids are ignored.
            if (product != null && "0".equals(item.purchaseState)) {
                products.add(product);
            }
        }
        // A null bundle set simply adds nothing.
        if (bundleProducts != null) {
            products.addAll(bundleProducts);
        }
        PackageManager manager = context.getPackageManager();
        for (Dictionary2 prod : ProductCatalog.getInstance().getProductList()) {
            String code = ProductCatalog.getProductCode(prod);
            if (code != null && !products.contains(prod)) {
                PackageInfo info;
                try {
                    // A package that is not installed throws here and the product is skipped.
                    info = manager.getPackageInfo(code, PackageManager.GET_SERVICES | PackageManager.GET_SIGNATURES);
                } catch (Exception e) {
                    continue;
                }
                // Only the first signature is compared, using its hex text from toCharsString.
                if (info.signatures.length != 0 && info.signatures[0] != null
                        && "3082026f308201d8a003020102020449461c61300d06092a864886f70d0101050500307b310b3009060355040613025255310f300d060355040813064d6f736b6175310f300d060355040713064d6f736b6175311f301d060355040a131650617261676f6e20536f6674776172652047726f7570310d300b060355040b130453484444311a3018060355040313117777772e70656e7265616465722e636f6d3020170d3038313231353038353931335a180f32303633303931383038353931335a307b310b3009060355040613025255310f300d060355040813064d6f736b6175310f300d060355040713064d6f736b6175311f301d060355040a131650617261676f6e20536f6674776172652047726f7570310d300b060355040b130453484444311a3018060355040313117777772e70656e7265616465722e636f6d30819f300d06092a864886f70d010101050003818d0030818902818100984c7f0af06f9c9b8626ae3b2fb1065183985205901afa67e337d4a69b1a666b4450df1f9ad93b18b37b389c185ed399e2b22f48cd2545395853e9a2892ab8fba65de56e9713d8376180e5955ece5d4910c4f56e391cd2b63117f90042cafb11f48a5cb3f0e27851f62b04279abb9408713d3ef1dc25cc8585e536709fbf78830203010001300d06092a864886f70d0101050500038181007a7f68fb57bbabf77fa66b47ac35c2086cea7942b3fd93956fc0cb4480c230adf236e56126a46221e4ea911f93100c6c4156399728aa3e1367fccb9da2a135859b5e09f8db686e96783762ae4d3faec0e2222b6af763f19a64a68977801a6b1a8bc328bd9c4fc7f308390ccc4e17935656bc2d3b211ccb545079f7f79a0f448a"
                            .equals(info.signatures[0].toCharsString())) {
                    // A matching package with no services at all is neither queried nor listed as
                    // non-DRM.
                    if (info.services != null && info.services.length != 0) {
                        for (ServiceInfo service : info.services) {
                            if (service.name.endsWith("DrmInformerService")) {
                                packageProducts.put(code, prod);
                                break;
                            }
                        }
                        // True here only when the loop above found no service name ending in
                        // DrmInformerService.
                        if (!packageProducts.containsKey(code)) {
                            nonDrmPackages.add(code);
                        }
                    }
                }
            }
        }
        // Example: with packages A and B queued, A is queried first; A's answer leaves B pending,
        // so B is started, and B's answer empties the queue and triggers the callback with two
        // entries.
        if (packageProducts.isEmpty()) {
            callback.onMigrationDone(migrationResults, nonDrmPackages);
        } else {
            pendingPackages.addAll(packageProducts.keySet());
            startNextMigration();
        }
    }

    @Override
    public void onResult(DrmResponse response) {
        // Also drops responses that arrive after cancelMigration unbound the connection.
        if (migrating) {
            return;
        }
        // A null response is recorded as not licensed rather than skipped.
        boolean licensed = response != null && response.licensed;
        migrationResults.put(packageProducts.get(currentTask.packageName), licensed);
        // The callback fires once, after the answer for the last queued package.
        if (pendingPackages.isEmpty()) {
            callback.onMigrationDone(migrationResults, nonDrmPackages);
        } else {
            startNextMigration();
        }
    }

    /**
     * Callers must make sure the queue is not empty; LinkedList.remove() throws
     * NoSuchElementException on an empty list.
     */
    protected final void startNextMigration() {
        // Replaces currentTask, so onResult always attributes the answer to the most recently
        // started package.
        currentTask = new DrmServiceConnection(context, pendingPackages.remove());
        currentTask.extendTimeout();
        currentTask.bind(this);
    }
}
