/*
 * Screen that hosts the block list fragment and, in the tablet two-pane layout, a translation
 * fragment beside it. onCreate opens or reuses the application's lookup session and loads the
 * brand's blocks, and it finishes the activity if either is unavailable. The fragment then reads
 * session, sections, navigationState and translationFragment directly from these package-private
 * fields. Back presses go to the translation pane first, then to the list fragment, and only then
 * to the default handling.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.EngineState;
import com.evrivo.core.WordListSelector;
import com.evrivo.core.WordLookupController;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

import java.util.List;

public class WissenwertesActivity extends ActionBarActivity {
    List<WissenwertesBlock> sections;
    WordLookupController session;
    WissenwertesFragment fragment;
    TranslationFragment translationFragment;
    WordListSelector navigationState;
    /**
     * Read from the "additional_index_offset" intent extra (0 when absent) and used only to choose
     * the action bar title.
     */
    int additionalIndexOffset;

    @Override
    protected final void applyActionBarStyle() {
        super.applyActionBarStyle();
        // paint activity background
        if(BrandSpecs.getInstance().getThemeOverride() != null
                && BrandSpecs.getInstance().isRemoteOnly()
                && findViewById(R.id.activity_content) != null) {
            // Applied only for remote-only brands with a theme override, and only once
            // setContentView has produced activity_content.
            BrandSpecs.getInstance().getThemeOverride().applyBackground(findViewById(R.id.activity_content));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when a translation pane sits next to the list, that is, in
        // the two-pane layout.
        if(LayoutUtils.isTablet() && translationFragment != null) {
            TranslationFragment.forwardActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Spacer and pane weights are reapplied on each configuration change because the two-pane
        // and centered layouts use different spacer weights.
        LayoutUtils.applySpacerWeights(this, LayoutUtils.isTablet() ?
                R.dimen.left_right_spacer_weight_twopanes : R.dimen.left_right_spacer_weight_center);
        LayoutUtils.applyScreenPartWeights(getResources(), getContentContainer());
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        session = ((LaunchApplication)getApplication()).getSessionFor(this);
        // If the engine is neither ready nor made ready by initEngine(false), there is nothing to
        // show, so the screen closes.
        if ((!session.isReady() && (session.initEngine(false) != EngineState.READY))) {
            finish();
            return;
        }
        navigationState = new WordListSelector(session.getEngine());
        sections = BrandSpecs.getInstance().getBlocks(session);
        // The blocks must be present before the fragment's first onResume builds its list from
        // them.
        if (sections == null) {
            finish();
            return;
        }
        additionalIndexOffset = getIntent().getIntExtra("additional_index_offset", 0);

        setContentView(LayoutUtils.isTablet() ? R.layout.wissenwertes_activity_twopanes : R.layout.wissenwertes_activity);
        fragment = (WissenwertesFragment)getSupportFragmentManager().findFragmentById(R.id.wissenwertes_fragment);
        // Null in the single-pane layout; the fragment and the key handling check it to choose
        // between the in-place pane and a separate translation screen.
        translationFragment = (TranslationFragment)getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
        LayoutUtils.applySpacerWeights(this, LayoutUtils.isTablet() ?
                R.dimen.left_right_spacer_weight_twopanes : R.dimen.left_right_spacer_weight_center);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        if(!BrandSpecs.getInstance().isHomeEnabled(this)) {
            getSupportActionBar().setIcon(LaunchApplication.getCurrentProduct().getIconResource(getResources(), getPackageName()));
        }

        getSupportActionBar().setTitle(BrandSpecs.getInstance().getWissenwertesTitle(additionalIndexOffset));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((translationFragment != null) && translationFragment.handleBackKey(keyCode)) {
            return true;
        }
        return fragment.handleBackKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        		case android.R.id.home:
        			// Up navigation simply closes this screen.
        			finish();
        			return true;
        		default: 
        			return super.onOptionsItemSelected(item);
        }
    }
}
