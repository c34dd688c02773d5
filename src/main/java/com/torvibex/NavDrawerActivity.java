package com.torvibex;

import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.AppUtils;

/**
 * An activity with navigation drawers: side 0 is the left drawer, side 1 the optional right one.
 */
public abstract class NavDrawerActivity extends ActionBarActivity {

	protected DrawerLayout getDrawerLayout(int side) {
		return side == 0 ? (DrawerLayout) findViewById(R.id.drawer_layout) : null;
	}

	protected View getDrawerView(int side) {
		return side == 0 ? findViewById(R.id.left_drawer) : null;
	}

	protected ActionBarDrawerToggle getDrawerToggle(int side) {
		return null;
	}

	/** The item of the navigation list that stands for this activity, or -1 for none. */
	public int getNavSelection() {
		return -1;
	}

	/** The screen name reported to the tracker. */
	protected String getActivityTitle() {
		return getClass().getSimpleName();
	}

	@Override
	protected String getScreenName() {
		return getActivityTitle();
	}

	public int getLayoutVariant() {
		return 1;
	}

	/** Applies the brand's look to the action bar again, e.g. after the product changed. */
	protected void refreshBranding() {
		applyActionBarStyle();
	}

	protected void setupActionBar() {
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/** Synchronizes the drawer indicators with the drawers' state. */
	protected void setupNothing() {
		for (int side = 0; side < 2; side++) {
			ActionBarDrawerToggle toggle = getDrawerToggle(side);
			if (toggle != null) {
				toggle.syncState();
			}
		}
	}

	/** True while a drawer is open. */
	public final boolean hasHistoryNav() {
		for (int side = 0; side < 2; side++) {
			DrawerLayout layout = getDrawerLayout(side);
			View drawer = getDrawerView(side);
			if (layout != null && drawer != null && layout.isDrawerOpen(drawer)) {
				return true;
			}
		}
		return false;
	}

	protected final void closeDrawers() {
		for (int side = 0; side < 2; side++) {
			DrawerLayout layout = getDrawerLayout(side);
			View drawer = getDrawerView(side);
			if (layout != null && drawer != null) {
				layout.closeDrawer(drawer);
			}
		}
	}

	/** Runs the visitor over all open activities, e.g. to finish the others before a fresh start. */
	protected final void setExitHandler(ActivityVisitor visitor) {
		forEachActivity(visitor);
	}

	/** Menu toggles the left drawer, Back closes an open drawer. */
	protected final boolean handleDrawerKey(int keyCode) {
		DrawerLayout layout = getDrawerLayout(0);
		View drawer = getDrawerView(0);
		if (layout == null || drawer == null || layout.getDrawerLockMode(drawer) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
			return false;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (layout.isDrawerOpen(drawer)) {
				layout.closeDrawer(drawer);
			} else {
				layout.openDrawer(drawer);
			}
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && hasHistoryNav()) {
			closeDrawers();
			return true;
		}
		return false;
	}

	protected final boolean handleKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public boolean handleMenuItem(MenuItem item) {
		return false;
	}

	public void onNavigationDrawerOpened(View drawerView) {
		AppUtils.hideKeyboard(drawerView);
	}

	public void onNavigationDrawerClosed() {
		supportInvalidateOptionsMenu();
	}

	@Override
	protected void onPostCreate(android.os.Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		setupNothing();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshBranding();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		for (int side = 0; side < 2; side++) {
			ActionBarDrawerToggle toggle = getDrawerToggle(side);
			if (toggle != null && toggle.onOptionsItemSelected(item)) {
				return true;
			}
		}
		return handleMenuItem(item) || super.onOptionsItemSelected(item);
	}
}
