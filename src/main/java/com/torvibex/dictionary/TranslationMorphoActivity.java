/*
 * Shows a TranslationMorphoFragment in an action-bar screen, but only once the lookup session's
 * engine is ready. If the engine cannot be started, the activity finishes right away and builds no
 * UI. The intent extras become the fragment's args, which the fragment reads when it first
 * resumes. Spacer weights are set again on each handled configuration change, and the action bar's
 * home button closes the screen.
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

public class TranslationMorphoActivity extends ActionBarActivity
{
    TranslationMorphoFragment morphoFragment;


    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for changes the activity handles itself, so the layout is not
        // rebuilt and the centre spacer weights must be applied again here.
        LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
    }


    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        WordLookupController session = ((LaunchApplication) getApplication()).getSessionFor(this);
        // initEngine is tried only when the session is not ready yet. If it fails, finish() leaves
        // morphoFragment null and skips all setup below.
        if (!session.isReady() && session.initEngine(false) != EngineState.READY)
        {
            finish();
        }
        else
        {
            setContentView(R.layout.translation_morpho_activity);
            LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
            morphoFragment = (TranslationMorphoFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.translation_fragment);
            // The fragment reads args in its onResume, which runs after this onCreate, so setting
            // them here is early enough.
            morphoFragment.args = getIntent().getExtras();

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(false);

            // The product icon is set only when the brand's home check returns false.
            if (!BrandSpecs.getInstance().isHomeEnabled(this))
            {
                getSupportActionBar()
                    .setIcon(LaunchApplication.getCurrentProduct().getIconResource(this.getResources(), this.getPackageName()));
            }
            getSupportActionBar().setTitle(BrandSpecs.getInstance().getMorphoLabelRes());

            BrandSpecs.getInstance().onInit(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }
}
