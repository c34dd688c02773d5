/*
 * Callable that the Oald9Branding constructor registers as a license checker; call returns true
 * exactly when DrmMigrationChecker reports that any purchase exists.
 */
package com.evrivo.branding;

import com.evrivo.branding.drm.DrmMigrationChecker;

import java.util.concurrent.Callable;

final class LicenseCheckCallable implements Callable {
    final Oald9Branding owner;

    LicenseCheckCallable(Oald9Branding branding) {
        this.owner = branding;
    }

    @Override
    public final Object call() {
        return DrmMigrationChecker.isAnyPurchased() ? true : false;
    }
}
