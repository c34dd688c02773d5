/*
 * When BrandSpecs reports AS_CHILD_ACTIVITY for this type and class, the drawer activity acts as a
 * child screen: it shows an Up arrow instead of the drawer, locks the drawer closed, finishes on
 * Home and takes its title from getType(). Otherwise the drawer is set up normally and menu items
 * go to the superclass.
 */
package com.torvibex;

import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

import com.evrivo.branding.ActivityLaunchMode;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.DrawerHost;
import com.evrivo.deluxe.en.ru.DrawerItem;
import com.evrivo.deluxe.en.ru.R;

/**
 * Abstract Activity that switches between the Up and Drawer mode
 * depending on whether it is launched as a child activity.
 */
public abstract class ChildDrawerActivity extends MainNavDrawerActivity implements DrawerHost {

  
  /**
   * In child mode the drawer view must be a DrawerLayout, which is locked closed; the icon is set
   * only when home is not enabled for the brand.
   */
  protected void onDrawerToggled(View drawer) {
	if (isChildMode()) {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		if (!BrandSpecs.getInstance().isHomeEnabled(this)) {
			getSupportActionBar().setIcon(R.drawable.icon);
		}
		((DrawerLayout) drawer).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		updateTitle();
	} else {
		setupDrawer(drawer);
	}
  }

  @Override
  public void onItemSelected2(DrawerItem item) {
	  updateTitle();
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
	  boolean retValue;
	  // Home finishes the activity only in child mode; other items and modes use the superclass
	  // handling.
	  if (isChildMode() && item.getItemId() == android.R.id.home) {
	      finish();
	      retValue = true;
	  } else {
		  retValue = super.onOptionsItemSelected(item);
	  }

    return retValue;
  }

  /**
   * Asks BrandSpecs on every call, so the mode follows the current brand setting.
   */
  protected final boolean isChildMode() {
	  return ActivityLaunchMode.AS_CHILD_ACTIVITY == BrandSpecs.getInstance().getActivityTransition(getType(), this, true, getClass());
  }

  /**
   * Override this method to change the title of the child activity.
   */
  protected void updateTitle() {
	  // The subtitle is always cleared, so only the type's title is shown.
	  getSupportActionBar().setTitle(getType().getTitle());
	  getSupportActionBar().setSubtitle(null);
  }
}
