package com.torvibex.dictionary;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;


/** The drawer of the share screen: open, it shows the app's title; closed, the dictionary's. */
final class ShareDrawerToggle extends ActionBarDrawerToggle {
    final ShareActivity activity;

    ShareDrawerToggle(Activity host, ShareActivity activity, DrawerLayout drawerLayout, int drawerIconRes) {
        super(host, drawerLayout, drawerIconRes, 0, 0);
        this.activity = activity;
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        activity.showAppTitle();
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        activity.updateActionBar();
    }
}
