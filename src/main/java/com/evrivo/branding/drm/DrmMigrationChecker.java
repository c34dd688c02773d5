/*
 * Decides whether the user holds a license, either through store purchases in the product
 * catalogue or through separately installed packages that answer a license query, and records the
 * answer per package in a static map that isAnyPurchased reads. checkInstalledProducts runs first:
 * any catalogue purchase in state "0" ends the check at once. Otherwise each known package for the
 * current store is vetted by its signature and by exposing a service whose name ends with
 * DrmInformerService, and the survivors are queued in the inherited pendingPackages. Each queued
 * package's answer arrives through onResult, which stores it and either starts the next inherited
 * migration step or finishes. Every onMigrationDone call here passes empty collections, so the
 * outcome is read only through isAnyPurchased.
 */
package com.evrivo.branding.drm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Log;

import com.torvibex.vending.PurchaseInfo;
import com.torvibex.vending.PurchaseItem;
import com.evrivo.core.StoreType;
import com.evrivo.deluxe.en.ru.MigrationCallback;
import com.evrivo.deluxe.en.ru.ProductMigrator;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.migration.DrmResponse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class DrmMigrationChecker extends ProductMigrator {
    /**
     * License status keyed by package name, seeded to false in the static block and overwritten by
     * onResult; reads and writes of values happen under the DrmMigrationChecker.class lock.
     */
    private final static HashMap<String, Boolean> purchaseStatus = new HashMap<String, Boolean>();
    /**
     * Packages that may carry a license, each with the package name, the signature string its
     * first signing certificate must match, and the store it applies to.
     */
    private final static Set<DrmPackageInfo> drmPackages = new HashSet<DrmPackageInfo>();
 
    static {
        drmPackages.add(new DrmPackageInfo(
        		"com.evrivo.oald",
        		"3082026f308201d8a003020102020449461c61300d06092a864886f70d0101050500307b310b3009060355040613025255310f300d060355040813064d6f736b6175310f300d060355040713064d6f736b6175311f301d060355040a131650617261676f6e20536f6674776172652047726f7570310d300b060355040b130453484444311a3018060355040313117777772e70656e7265616465722e636f6d3020170d3038313231353038353931335a180f32303633303931383038353931335a307b310b3009060355040613025255310f300d060355040813064d6f736b6175310f300d060355040713064d6f736b6175311f301d060355040a131650617261676f6e20536f6674776172652047726f7570310d300b060355040b130453484444311a3018060355040313117777772e70656e7265616465722e636f6d30819f300d06092a864886f70d010101050003818d0030818902818100984c7f0af06f9c9b8626ae3b2fb1065183985205901afa67e337d4a69b1a666b4450df1f9ad93b18b37b389c185ed399e2b22f48cd2545395853e9a2892ab8fba65de56e9713d8376180e5955ece5d4910c4f56e391cd2b63117f90042cafb11f48a5cb3f0e27851f62b04279abb9408713d3ef1dc25cc8585e536709fbf78830203010001300d06092a864886f70d0101050500038181007a7f68fb57bbabf77fa66b47ac35c2086cea7942b3fd93956fc0cb4480c230adf236e56126a46221e4ea911f93100c6c4156399728aa3e1367fccb9da2a135859b5e09f8db686e96783762ae4d3faec0e2222b6af763f19a64a68977801a6b1a8bc328bd9c4fc7f308390ccc4e17935656bc2d3b211ccb545079f7f79a0f448a",
        		StoreType.GOOGLE));

        drmPackages.add(new DrmPackageInfo(
        		"com.oxford.oald.common.gp",
        		"3082026f308201d8a003020102020449461c61300d06092a864886f70d0101050500307b310b3009060355040613025255310f300d060355040813064d6f736b6175310f300d060355040713064d6f736b6175311f301d060355040a131650617261676f6e20536f6674776172652047726f7570310d300b060355040b130453484444311a3018060355040313117777772e70656e7265616465722e636f6d3020170d3038313231353038353931335a180f32303633303931383038353931335a307b310b3009060355040613025255310f300d060355040813064d6f736b6175310f300d060355040713064d6f736b6175311f301d060355040a131650617261676f6e20536f6674776172652047726f7570310d300b060355040b130453484444311a3018060355040313117777772e70656e7265616465722e636f6d30819f300d06092a864886f70d010101050003818d0030818902818100984c7f0af06f9c9b8626ae3b2fb1065183985205901afa67e337d4a69b1a666b4450df1f9ad93b18b37b389c185ed399e2b22f48cd2545395853e9a2892ab8fba65de56e9713d8376180e5955ece5d4910c4f56e391cd2b63117f90042cafb11f48a5cb3f0e27851f62b04279abb9408713d3ef1dc25cc8585e536709fbf78830203010001300d06092a864886f70d0101050500038181007a7f68fb57bbabf77fa66b47ac35c2086cea7942b3fd93956fc0cb4480c230adf236e56126a46221e4ea911f93100c6c4156399728aa3e1367fccb9da2a135859b5e09f8db686e96783762ae4d3faec0e2222b6af763f19a64a68977801a6b1a8bc328bd9c4fc7f308390ccc4e17935656bc2d3b211ccb545079f7f79a0f448a",
        		StoreType.GOOGLE));

        // Seeding every known package with false means isAnyPurchased answers false until onResult
        // records a true result.
        for (DrmPackageInfo info : drmPackages) {
            purchaseStatus.put(info.packageName, false);
        }
    }

    public DrmMigrationChecker(Context context, MigrationCallback callback) {
        super(context, callback);
    }

    /**
     * Returns true as soon as one stored status is true, and false when none are; it reads under
     * the same class lock that onResult writes under.
     */
    public static Boolean isAnyPurchased() {
        synchronized (DrmMigrationChecker.class) {
            for (String key : purchaseStatus.keySet()) {
                if (purchaseStatus.get(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected final void checkInstalledProducts(PurchaseInfo purchases, HashSet<Dictionary2> installedDictionaries) {
        HashSet<Dictionary2> purchasedProducts = new HashSet<Dictionary2>();

        // Builds the set of catalogue products the store reports as bought; the set decides
        // whether the package checks run at all.
        for (PurchaseItem pi : purchases.items) {
            Dictionary2 product = ProductCatalog.getInstance().findProduct(String.valueOf(pi.productId));
            // A product counts only when the catalogue knows its id and purchaseState is exactly
            // the string "0"; an unknown id or any other state is skipped. For example an item
            // with productId 42 and state "0" that the catalogue finds makes the set non-empty.
            if (product != null && "0".equals(pi.purchaseState)) {
                purchasedProducts.add(product);
            }
        }

        // Any qualifying store purchase ends the check immediately, without querying the package
        // manager or touching the status map.
        if (!purchasedProducts.isEmpty()) {
            callback.onMigrationDone(new HashMap<Dictionary2, Boolean>(), new LinkedList<String>());
        } else {
            // ok, now check accuracy with drm apps information
            PackageManager pm = context.getPackageManager();
            Set<String> migratePackages = new HashSet<String>();
            for (DrmPackageInfo info : drmPackages) {
                // Only packages tagged with the store the app currently runs for are examined; the
                // others are silently skipped.
                if (StoreType.current.equals(info.store)) {
                    PackageInfo packageInfo;
                    // check drm package exist
                    try {
                        // GET_SIGNATURES and GET_SERVICES make packageInfo.signatures and
                        // packageInfo.services available for the checks below; any exception, such
                        // as the package not being installed, is treated as the package being
                        // absent.
                        packageInfo = pm.getPackageInfo(info.packageName, PackageManager.GET_SIGNATURES | PackageManager.GET_SERVICES);
                    } catch (Exception e) {
                        Log.e("shdd", "Check drm. Package '" + info.packageName + "' not found ");
                        packageInfo = null;
                    }
                    if (packageInfo != null) {
                        Log.e("shdd", "Check drm. Package '" + info.packageName + "' exist ");

                        // check signature of drm package
                        boolean validSignature = true;
                        // A null expected signature accepts any signer; otherwise the first
                        // signing certificate, rendered by toCharsString, must match the stored
                        // string exactly, and an empty signature array fails.
                        if (info.signature != null) {
                            validSignature = false;
                            if (packageInfo.signatures.length != 0 && packageInfo.signatures[0] != null) {
                                validSignature = info.signature.equals(packageInfo.signatures[0].toCharsString());
                            }
                        }
                        if (validSignature) {
                            // check drm package services
                            ServiceInfo[] services = packageInfo.services;
                            boolean serviceFound = false;
                            // A package qualifies through the first service whose class name ends
                            // with DrmInformerService. Log suffix (1) means the package declares
                            // no services, (2) means it has services but none match.
                            if (services != null && services.length != 0) {
                                for (ServiceInfo serviceInfo : services) {
                                    if (serviceInfo.name.endsWith("DrmInformerService")) {
                                        migratePackages.add(info.packageName);
                                        serviceFound = true;
                                        break;
                                    }
                                }
                                if (!serviceFound) {
                                    Log.e("shdd", "Check drm. Package '" + info.packageName + "' does not support migration (2)");
                                }
                            } else {
                                Log.e("shdd", "Check drm. Package '" + info.packageName + "' does not support migration (1)");

                            }
                        } else {
                            Log.e("shdd", "Check drm. Package '" + info.packageName + "' is invalid ");
                        }

                    }

                }
            }

            // With no qualifying package the check finishes at once; otherwise the package names
            // are added to the inherited queue and the inherited startNextMigration takes over,
            // with answers arriving in onResult.
            if (migratePackages.isEmpty()) {
                callback.onMigrationDone(new HashMap<Dictionary2, Boolean>(), new LinkedList<String>());
            } else {
                // migration needed, scheduled
                pendingPackages.addAll(migratePackages);
                startNextMigration();
            }
        }
    }

    @Override
    public final void onResult(DrmResponse response) {
        // While the inherited migrating flag is set, a response is ignored: nothing is recorded
        // and no further package is started.
        if (migrating) {
            return;
        }
        Log.e("shdd", "Check drm '" + currentTask.packageName + "' is purchased '" + response.licensed + "'");
        synchronized (DrmMigrationChecker.class) {
            // Stores the license answer under the package name of the inherited currentTask, under
            // the lock isAnyPurchased reads with.
            purchaseStatus.put(currentTask.packageName, response.licensed);
        }

        // The run finishes once the queue is empty; otherwise the next queued package is started.
        if (pendingPackages.isEmpty()) {
            // no more packages to check
            callback.onMigrationDone(new HashMap<Dictionary2, Boolean>(), new LinkedList<String>());
        } else {
            startNextMigration();
        }

    }
}
