/*
 * Hosts SettingsHideBlocksPreviewFragment to show help or preview HTML sent by the settings
 * screen. It gets the session and starts the engine if needed, finishing at once when the engine
 * cannot reach READY. Otherwise it sets the action bar, with the "t" extra as subtitle, and hands
 * all intent extras to the fragment.
 */
package com.torvibex.dictionary;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.EngineState;
import com.evrivo.core.WordLookupController;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

public class SettingsHideBlocksPreviewActivity extends ActionBarActivity {
    WordLookupController session;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Spacer weights are reapplied because the configuration change may alter the dimension
        // they read.
        LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        session = LaunchApplication.getInstance().getSessionFor(this);
        // initEngine runs only when the session is not ready; any result other than READY closes
        // the activity before a layout is set.
        if (!session.isReady() && session.initEngine(false) != EngineState.READY) {
            finish();
        } else {
            setContentView(R.layout.settings_hide_blocks_preview_activity);
            LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            if (!BrandSpecs.getInstance().isHomeEnabled(this)) {
                // The product icon replaces the home affordance when the brand disables home.
                getSupportActionBar().setIcon(LaunchApplication.getCurrentProduct().getAppIconResId());
            }
            getSupportActionBar().setSubtitle(getIntent().getStringExtra("t"));
            getSupportActionBar().setTitle(getResources().getIdentifier("hide_blocks_settings", "string", getPackageName()));

            final SettingsHideBlocksPreviewFragment previewFragment = (SettingsHideBlocksPreviewFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.settings_hide_blocks_preview_fragment);
            // Set in onCreate, before the fragment's onResume reads the extras.
            previewFragment.extras = getIntent().getExtras();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up simply finishes, returning to the settings screen that started this activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
