/*
 * Base drawer whose dictionary section also shows the manage entry when the application runs in
 * full mode.
 */
package com.evrivo.branding.drawer;

import android.view.View;

import com.torvibex.NavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;

public final class LaunchDrawer extends BaseDrawer {
    public LaunchDrawer(NavDrawerActivity activity, View drawerView) {
        super(activity, drawerView);
    }

    @Override
    protected final boolean showManageEntry() {
        return LaunchApplication.isFullMode();
    }
}
