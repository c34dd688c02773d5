/*
 * Runnable that checks the settings host. If BrandSpecs reports that the current product needs no
 * activation, it finishes the activity; otherwise it finds the view with
 * SettingsFragment.generatedViewId and may detach it from its parent.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.branding.BrandingFragmentType;

final class SettingsViewCleanup implements Runnable {
    final SettingsFragment fragment;
    final Activity activity;

    SettingsViewCleanup(SettingsFragment host, Activity act) {
        this.fragment = host;
        this.activity = act;
    }

    @Override
    public final void run() {
        BrandSpecs.getInstance();
        if (!BrandSpecs.needsActivation(this.activity, LaunchApplication.getCurrentProduct())) {
            this.activity.finish();
            return;
        }
        View fragmentView = this.activity.findViewById(SettingsFragment.generatedViewId);
        ViewParent parent = null;
        if (fragmentView != null) {
            parent = fragmentView.getParent();
        }
        // The view is kept only when its parent is a ViewGroup, the host is a
        // MainNavDrawerActivity and the brand's extra products include SETTINGS_FRGM; in every
        // other case where the view exists, it is removed.
        boolean checkDirect = (parent instanceof ViewGroup) && (this.activity instanceof MainNavDrawerActivity) && BrandSpecs.getInstance().getExtraProducts().contains(BrandingFragmentType.SETTINGS_FRGM);
        boolean skipRemove = !checkDirect;
        if (skipRemove && fragmentView != null) {
            ((ViewGroup) parent).removeView(fragmentView);
        }
    }
}
