/*
 * Chooses the action bar icon from the type and state of the activity it was built with, and
 * reports whether any case applied. The three checks run in order and do not stop at the first
 * match, so a later matching case sets the icon again. Child drawer screens and screens that are
 * not the task root get the home or back icon with an empty up indicator. Product screens choose
 * the back icon or the alternate icon depending on purchase state, and share screens get the back
 * icon with the up arrow enabled.
 */
package com.evrivo.branding;

import com.torvibex.ActionBarActivity;
import com.torvibex.ChildDrawerActivity;
import com.torvibex.dictionary.ShareActivity;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.deluxe.en.ru.CatalogoActivity;
import com.evrivo.deluxe.en.ru.ProductActivity;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

public final class HomeButtonHelper {
	
	private final int homeIconRes, backIconRes, altIconRes;
	private ActionBarActivity activity;

	/**
	 * The back icon is always appbar_back; only the home and alternate icons come from the caller.
	 */
	public HomeButtonHelper(ActionBarActivity activity, int bitmapResHome, int bitmapResDefaultCatalog) {
		this.activity = activity;
		this.homeIconRes = bitmapResHome;
		this.backIconRes = R.drawable.appbar_back;
		this.altIconRes = bitmapResDefaultCatalog;
	}
	
	private static void setIconFromRes(ActionBarActivity activity, int resId) {
		activity.getSupportActionBar().setIcon(ResourceUtils.loadBitmapDrawable(activity.getResources(), resId));
	}

	public boolean applyHomeIcon() {
		boolean isHome = false;

		// setting icon. do not confuse with toggle icon.
		if (activity instanceof ChildDrawerActivity || !activity.isTaskRoot()) {
			if (activity instanceof WordsActivity || activity instanceof CatalogoActivity) {
				setIconFromRes(activity, homeIconRes);
			} else {
				setIconFromRes(activity, backIconRes);
			}
			activity.getSupportActionBar().setHomeAsUpIndicator(ResourceUtils.getDrawableId("empty_toggle"));
			
			isHome = true;
		}
		
		// A purchased product shows back; otherwise it shows the icon passed as
		// bitmapResDefaultCatalog.
		if (activity instanceof ProductActivity) {
			ProductActivity p = (ProductActivity) activity;
			if (p.isPurchased()) {
				setIconFromRes(activity, backIconRes);
			} else {
				setIconFromRes(activity, altIconRes);
			}
			
			isHome = true;
		}

		if (activity instanceof ShareActivity) {
			setIconFromRes(activity, backIconRes);
			
			// replace the up indicator with an empty one
			activity.getSupportActionBar().setHomeAsUpIndicator(ResourceUtils.getDrawableId("empty_toggle"));
			activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			
			isHome = true;
		}
		// False only when the activity is a task root that is not a child drawer, product or share
		// screen.
		return isHome;
	}
}
