/*
 * Hosts the font settings screen and carries the change signals for font sizes. The activity
 * inflates its layout and sets the side spacer weights, both on creation and on every
 * configuration change. It puts the settings title and a font subtitle in the action bar and
 * closes itself when the home button is pressed. Static helpers send change notifications on two
 * content URIs through the application's content resolver, one for list text size and one for
 * article font size, and let other code register observers on those same URIs.
 */
package com.evrivo.deluxe.en.ru;

import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

public class SettingsFontActivity extends ActionBarActivity
{
	/**
	 * Built from the package name. In this class the URIs serve only as notification keys for
	 * notifyChange and registerContentObserver, and nothing is queried from them.
	 */
	private static final Uri listTextSizeUri = Uri.parse("content://" + LaunchApplication.getInstance().getPackageName() + "/settings/list_text_size");
	private static final Uri articleFontSizeUri = Uri.parse("content://" + LaunchApplication.getInstance().getPackageName() + "/settings/article_font_size");

	static void showDictionaryFinder()
	{
		// Despite its name, this method only notifies the observers registered through
		// registerListTextSizeObserver.
		LaunchApplication.getInstance().getContentResolver().notifyChange(listTextSizeUri, null);
	}
	
	public static void registerListTextSizeObserver(ContentObserver observer)
	{
	    // Passing false for notifyForDescendants means only a change to this exact URI reaches the
	    // observer.
	    LaunchApplication.getInstance().getContentResolver().registerContentObserver(listTextSizeUri, false, observer);  
	}

	static void deliverActivityResults()
	{
		// Notifies the observers registered through registerArticleFontSizeObserver.
		LaunchApplication.getInstance().getContentResolver().notifyChange(articleFontSizeUri, null);
	}

	public static void registerArticleFontSizeObserver(ContentObserver observer)
	{
	    LaunchApplication.getInstance().getContentResolver().registerContentObserver(articleFontSizeUri, false, observer);  
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The weights are read again from the dimension resource, whose value may depend on the
		// new configuration.
		LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(getLayoutInflater().inflate(R.layout.msettings_font_activity, null));
		LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
	
		// Configure action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		BrandSpecs.getInstance().isHomeEnabled(this);
		getSupportActionBar().setTitle(Screen.SETTINGS.getTitle());
		getSupportActionBar().setSubtitle(getString(R.string.settings_font_title));
		
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				// The Up button simply finishes the activity instead of navigating to a parent.
				finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
}
