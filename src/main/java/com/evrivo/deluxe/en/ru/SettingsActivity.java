package com.evrivo.deluxe.en.ru;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

public class SettingsActivity extends ActionBarActivity
{
	public static final Uri SETTINGS_KEY = Uri.parse("content://" + LaunchApplication.getInstance().getPackageName() + "/settings");
	static final Uri speakersSetting = Uri.withAppendedPath(SETTINGS_KEY, "speakers");
	static final Uri highlightSetting = Uri.withAppendedPath(SETTINGS_KEY, "highlight");

	private static SharedPreferences prefs()
	{
		return PreferenceManager.getDefaultSharedPreferences(LaunchApplication.getInstance());
	}

	public static void registerObserver(Uri uri, ContentObserver observer)
	{
		LaunchApplication.getInstance().getContentResolver().registerContentObserver(uri, true, observer);
	}

	public static void unregisterObserver(ContentObserver observer)
	{
		LaunchApplication.getInstance().getContentResolver().unregisterContentObserver(observer);
	}

	static void notifySettingChanged(Uri uri)
	{
		LaunchApplication.getInstance().getContentResolver().notifyChange(uri, null);
	}

	public static boolean isNewsEnabled()
	{
		return prefs().getBoolean("key_news_enabled", true);
	}

	static void setNewsEnabled(boolean enabled)
	{
		prefs().edit().putBoolean("key_news_enabled", enabled).apply();
	}

	public static void setAdsAgree(boolean agree)
	{
		prefs().edit().putBoolean("key_ads_agree", agree).apply();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutInflater().inflate(R.layout.msettings_activity, null));
		LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		BrandSpecs.getInstance().isHomeEnabled(this);
		getSupportActionBar().setTitle(Screen.SETTINGS.getTitle());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
