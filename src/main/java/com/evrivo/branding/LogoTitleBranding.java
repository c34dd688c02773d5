/*
 * Brand variant that puts an inset logo and the full app name in the action bar and clears its
 * subtitle. applyActionBar and isHomeEnabled both build the logo through getLogoDrawable.
 */
package com.evrivo.branding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.R;

/**
 * Logo branding. 
 * <p>Displays logo and static name.
 *
 */
public final class LogoTitleBranding extends BrandSpecs {
	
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
		// The left inset is 4 dp in pixels and the right inset is half of that by shift (8 and 4
		// px at density 2.0); top and bottom stay 0.
		int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, res.getDisplayMetrics()));
		return new InsetDrawable(res.getDrawable(R.drawable.action_bar_logo), padding, 0, padding >> 1, 0);
	}

	@Override
	public boolean isHomeEnabled(ActionBarActivity ac)
	{
        ac.getSupportActionBar().setLogo(getLogoDrawable(ac));
        ac.getSupportActionBar().setIcon(getLogoDrawable(ac));
        return true;
	}
}
