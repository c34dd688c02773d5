package com.torvibex;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.DrawerController;

/**
 * A top level activity whose left drawer is the app's navigation menu, built by the brand.
 */
public abstract class MainNavDrawerActivity extends NavDrawerActivity {

	private DrawerController drawerController;

	/** False while the navigation drawer covers the screen, so its menu stays hidden. */
	public static boolean isOptionsMenuEnabled(Activity activity) {
		if (activity instanceof MainNavDrawerActivity) {
			DrawerController controller = ((MainNavDrawerActivity) activity).drawerController;
			return controller == null || !controller.isOpen();
		}
		return true;
	}

	public final DrawerController getDrawerController() {
		return drawerController;
	}

	protected void onDrawerToggled(View drawer) {
		setupDrawer(drawer);
	}

	/** Builds the navigation drawer inside the given content view. */
	protected final void setupDrawer(View content) {
		drawerController = BrandSpecs.getInstance().createDrawerView(this, content);
		drawerController.refresh();
		drawerController.drawerToggle.syncState();
	}

	@Override
	protected DrawerLayout getDrawerLayout(int side) {
		return side == 0 && drawerController != null ? drawerController.drawerLayout : super.getDrawerLayout(side);
	}

	@Override
	protected View getDrawerView(int side) {
		return side == 0 && drawerController != null ? drawerController.drawerList : super.getDrawerView(side);
	}

	@Override
	protected ActionBarDrawerToggle getDrawerToggle(int side) {
		return side == 0 && drawerController != null ? drawerController.drawerToggle : super.getDrawerToggle(side);
	}
}
