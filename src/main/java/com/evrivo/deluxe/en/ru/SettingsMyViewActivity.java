/*
 * Hosts the My View settings screen: it inflates the layout, sets spacer weights when created and
 * on every configuration change, titles the action bar, and finishes when Up is pressed. Static
 * helpers send and observe change notifications on a single my_view content URI through the
 * application's content resolver.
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
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

public class SettingsMyViewActivity extends ActionBarActivity
{
	/**
	 * Serves only as a notification key; no data is read from it.
	 */
	private static final Uri myViewUri = Uri.parse("content://" + LaunchApplication.getInstance().getPackageName() + "/settings/my_view");

	static void showDictionaryFinder()
	{
		// Despite its name, this method only notifies the observers registered through
		// registerMyViewObserver.
		LaunchApplication.getInstance().getContentResolver().notifyChange(myViewUri, null);
	}

	public static void registerMyViewObserver(ContentObserver observer)
	{
	    // With notifyForDescendants set to false, the observer fires only for this exact URI.
	    LaunchApplication.getInstance().getContentResolver().registerContentObserver(myViewUri, false, observer);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The weights are read again because the dimension value may depend on the new
		// configuration.
		LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(getLayoutInflater().inflate(R.layout.msettings_myview_activity, null));
		LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
	
		// Configure action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		BrandSpecs.getInstance().isHomeEnabled(this);
		getSupportActionBar().setTitle(Screen.SETTINGS.getTitle());
		// The subtitle is looked up by the resource name settings_myview_title.
		getSupportActionBar().setSubtitle(ResourceUtils.getStringValue("settings_myview_title"));

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			case android.R.id.home:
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
