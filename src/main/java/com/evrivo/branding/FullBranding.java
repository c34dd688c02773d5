/*
 * Brand variant for the full app. It shows a fixed inset logo and the full app name in the action
 * bar and reports product type AEB for any dictionary. It also turns off the search shortcut and
 * subtitles, and marks every word as hidden.
 */
package com.evrivo.branding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ProductType;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

/**
 * Full app branding. 
 * <p>This class encapsulates some branding-specific UI elements to be overridden.
 *
 */
public final class FullBranding extends BrandSpecs {
	
	@Override
	public int getSplashResId()
	{
		// Resolves the splash drawable by name at runtime; Resources.getIdentifier returns 0 if no
		// drawable named splash_l exists in the app package.
		return LaunchApplication.getAppResources().getIdentifier("splash_l", "drawable", LaunchApplication.getInstance().getPackageName());
	}

	@Override
	public ProductType getBrandMode(Dictionary2 currentDict) {
		return ProductType.AEB;
	}

	@Override
	public void applyActionBar(ActionBarActivity ac)
	{
        ac.getSupportActionBar().setDisplayUseLogoEnabled(true);
		ac.getSupportActionBar().setLogo(getLogoDrawable(ac));
		ac.getSupportActionBar().setTitle(ac.getString(R.string.mapp_name_full));
		ac.getSupportActionBar().setSubtitle(null);
	} 

	@Override
	public Drawable getLogoDrawable(ActionBarActivity ac)
	{
		Resources res = ac.getResources();
		// Converts 4 dp to pixels: at density 2.0 that gives 8 px on the left and 8 >> 1 = 4 px on
		// the right, with no vertical inset.
		int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, res.getDisplayMetrics()));
		return new InsetDrawable(res.getDrawable(R.drawable.action_bar_logo), padding, 0, padding >> 1, 0);
	}

	@Override
	public boolean isSearchShortcut() {
		return false;
	}

	@Override
	public String getSubtitle(Dictionary d, ActionBarActivity ac, WordItem w)
	{
		return null;
	}

	@Override
	public boolean isHomeEnabled(ActionBarActivity ac)
	{
        // Besides answering true, this sets both logo and icon, each from a newly built inset
        // drawable.
        ac.getSupportActionBar().setLogo(getLogoDrawable(ac));
        ac.getSupportActionBar().setIcon(getLogoDrawable(ac));
        return true;
	}

	
	@Override
	public boolean isWordHidden(WordItem w)
	{
		return true;
	}
}
