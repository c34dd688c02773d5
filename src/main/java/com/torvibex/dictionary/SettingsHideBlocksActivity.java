package com.torvibex.dictionary;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.EngineState;
import com.evrivo.core.WordLookupController;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

/** Lets the user choose the blocks of an article to hide, with a sample article; on tablets the preview sits beside it. */
public class SettingsHideBlocksActivity extends ActionBarActivity {
    WordLookupController session;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        session = LaunchApplication.getInstance().getSessionFor(this);
        if (!session.isReady() && session.initEngine(false) != EngineState.READY) {
            finish();
        } else {
            setContentView(LayoutUtils.isTablet() ? R.layout.settings_hide_blocks_activity_twopanes : R.layout.settings_hide_blocks_control_activity);
            Fragment preview = getSupportFragmentManager().findFragmentById(R.id.settings_hide_blocks_preview_fragment);
            if (preview != null) {
                ((SettingsHideBlocksControlFragment) getSupportFragmentManager().findFragmentById(R.id.settings_hide_blocks_control_fragment))
                        .setViewHost((PreviewWebHost) preview);
            }
            LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            if (!BrandSpecs.getInstance().isHomeEnabled(this)) {
                getSupportActionBar().setIcon(LaunchApplication.getCurrentProduct().getAppIconResId());
            }
            getSupportActionBar().setTitle(getResources().getIdentifier("hide_blocks_settings", "string", getPackageName()));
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
