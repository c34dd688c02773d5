/*
 * Describes one package that may hold a license: its name, the expected signature string and the
 * store it belongs to, as read by DrmMigrationChecker.
 */
package com.evrivo.branding.drm;

import android.text.TextUtils;

import com.evrivo.core.StoreType;
import com.evrivo.deluxe.en.ru.SafeEquality;

final class DrmPackageInfo {
    final String signature;
    final String packageName;
    final StoreType store;

    DrmPackageInfo(String pkg, String signature, StoreType store) {
        this.signature = signature;
        this.packageName = pkg;
        this.store = store;
    }

    @Override
    public final boolean equals(Object o) {
        // Besides the inherited Object check, compares both strings with TextUtils.equals, which
        // treats two nulls as equal, and the store with SafeEquality.equal.
        return super.equals(o) && o instanceof DrmPackageInfo &&
                TextUtils.equals(((DrmPackageInfo) o).signature, signature) &&
                TextUtils.equals(((DrmPackageInfo) o).packageName, packageName) &&
                SafeEquality.equal(((DrmPackageInfo) o).store, store);
    }
}
