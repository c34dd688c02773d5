/*
 * Dismiss handler that asks the shared progress listener group from BrandSpecs to remove its
 * import dialog. It uses the stored dialog, not the interface passed in. The group may apply the
 * removal later, depending on its dispatching flag.
 */
package com.evrivo.branding.favourites;

import android.content.DialogInterface;

import com.evrivo.branding.BrandSpecs;

final class UnregisterDismissListener implements DialogInterface.OnDismissListener {
    final ImportFavouritesDialog dialog;

    UnregisterDismissListener(ImportFavouritesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog1) {
        new StringBuilder().append(hashCode())
                .append("|\tDismissListenerInternal.onDismiss; unregister InitFavouritesListener");

        BrandSpecs.getInstance().getLayoutSettings().removeListener(dialog);
    }
}
