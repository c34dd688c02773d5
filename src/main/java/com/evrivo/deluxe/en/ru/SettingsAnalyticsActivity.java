package com.evrivo.deluxe.en.ru;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;

/** The usage statistics switch, opened from the privacy policy. */
public class SettingsAnalyticsActivity extends ActionBarActivity {
    private SharedPreferences preferences;
    private boolean gaAdjustment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_analytics_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings_ga_adjustment);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        gaAdjustment = preferences.getBoolean("ga_adjustment", true);
        CheckboxSettingsItem item = new CheckboxSettingsItem("ga_adjustment", preferences, getString(R.string.settings_ga_adjustment), getString(R.string.settings_ga_adjustment_summary), getLayoutInflater());
        item.setDefaultChecked();
        item.setBinder(BrandSpecs.getInstance().createProgressPanel());
        item.build().addTo((LinearLayout) findViewById(R.id.layout));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gaAdjustment != preferences.getBoolean("ga_adjustment", true)) {
            gaAdjustment = !gaAdjustment;
            LaunchApplication.getInstance().getEngine().startSession();
        }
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
