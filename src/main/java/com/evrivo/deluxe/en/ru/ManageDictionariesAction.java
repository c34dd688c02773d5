/*
 * Runnable handed to the catalog view by ProductViewUpdater; when the current product needs no
 * activation it either leaves OPEN_MANAGE pending and finishes the activity, if the fragment was
 * opened from manage, or navigates to the manage screen.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;

final class ManageDictionariesAction implements Runnable {
    final ProductViewUpdater owner;

    ManageDictionariesAction(ProductViewUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BrandSpecs.getInstance();
        // Nothing happens while activation is still needed.
        if (!BrandSpecs.needsActivation((Activity) owner.fragment.activity, LaunchApplication.getCurrentProduct())) {
            if (owner.fragment.fromManage) {
                PendingAction.setPending(PendingAction.OPEN_MANAGE, null);
                owner.fragment.activity.finish();
            } else {
                ScreenNavigator.postOrRun(null, owner.fragment.activity, Screen.MY_DICTIONARIES_MANAGE);
            }
        }
    }
}
