/*
 * Brand variant with a fixed orange brand color and a two-pane layout. Its action-bar title is the
 * catalog name of the current product when one can be resolved, with the subtitle cleared.
 */
package com.evrivo.branding;

import android.content.res.Resources;
import android.support.v7.app.ActionBar;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.ProductAttribute;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

/**
 * Orange branding. 
 * <p>Activates two-pane mode and a fixed brand color.
 *
 */
public final class OrangeBranding extends BrandSpecs {

	@Override
	public int getBrandColor(Resources res) {
		return res.getColor(R.color.fc_orange);
	}
	
	@Override
	public void updateTitle(Dictionary d, ActionBar bar, ActionBarActivity ctx)
	{
		bar.setTitle(getDictionaryName(d, ctx));
		bar.setSubtitle(null);
	}
	
	@Override
	public String getDictionaryName(Dictionary d, ActionBarActivity ctx)
	{
		// When getPrcId yields a non-null id for the current product, the catalog product with
		// that id supplies the name; otherwise the base class naming applies.
		return (ProductAttribute.getPrcId(LaunchApplication.getCurrentProduct()) != null) ?
				ProductCatalog.getInstance().findProduct(ProductAttribute.getPrcId(LaunchApplication.getCurrentProduct())).getNameText() :
	        	super.getDictionaryName(d, ctx);
	}
	
	@Override
	public boolean isTwoPane() {
		return true;
	}
}
