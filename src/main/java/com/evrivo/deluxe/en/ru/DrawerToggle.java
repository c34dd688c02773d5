/*
 * Bridges DrawerLayout events to the controller and host activity. On close it either runs a
 * one-shot Runnable left in the drawer list's tag, postponing the action-bar update through
 * pendingRefresh, or updates the action bar at once; on open it restyles the action bar and
 * invalidates the menu and rows. Both directions report visibility to the optional listener.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.torvibex.NavDrawerActivity;
import com.evrivo.branding.BrandSpecs;

final class DrawerToggle extends ActionBarDrawerToggle {

	final DrawerController drawer;
	final NavDrawerActivity activity;

	DrawerToggle(final DrawerController drawer, final Activity hostActivity, final DrawerLayout drawerLayout, final int drawerIconRes, final NavDrawerActivity activity) {
		// Zero for both accessibility description string ids.
		super(hostActivity, drawerLayout, drawerIconRes, 0, 0);
		this.drawer = drawer;
		this.activity = activity;
	}

	@Override
	public final void onDrawerClosed(final View view) {
		super.onDrawerClosed(view);
        // The tag is cleared after the run, so the Runnable fires only once; pendingRefresh hands
        // the postponed updateActionBar() to DrawerController.onDrawerClosed().
        if (drawer.drawerList.getTag() instanceof Runnable) {
            ((Runnable) drawer.drawerList.getTag()).run();
            drawer.drawerList.setTag(null);
            drawer.pendingRefresh = true;
        } else {
            drawer.updateActionBar();
        }

        activity.onNavigationDrawerClosed();

        // The visibility callback and the BrandSpecs hook are skipped while the activity is
        // finishing.
        if (!activity.isFinishing()) {
			if (this.drawer.visibilityListener != null) {
				this.drawer.visibilityListener.onChanged(false);
			}
			BrandSpecs.getInstance().onDrawerOpen(this.activity);
		}
	}

	@Override
	public final void onDrawerOpened(final View drawerView) {
		super.onDrawerOpened(drawerView);
		BrandSpecs.getInstance().applyActionBar(this.activity);
		this.activity.supportInvalidateOptionsMenu();
		this.activity.onNavigationDrawerOpened(drawerView);
		this.drawer.notifyAdapterChanged();
		if (this.drawer.visibilityListener != null) {
			this.drawer.visibilityListener.onChanged(true);
		}
	}

	@Override
	public final void onDrawerStateChanged(final int newState) {
		super.onDrawerStateChanged(newState);
		if (this.drawer.stateListener != null) {
			this.drawer.stateListener.onEvent();
		}
	}

}
