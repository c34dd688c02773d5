package com.torvibex.dictionary;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.EngineState;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

/** The article screen of a handheld: the translation of the word its intent carries (DictionaryUtils.createItemBundle). */
public class TranslationActivity extends ActionBarActivity {

    TranslationFragment translationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WordLookupController session = LaunchApplication.getInstance().getSessionFor(this);
        if (!session.isReady() && session.initEngine(false) != EngineState.READY) {
            finish();
            return;
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.translation_activity);
        LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
        translationFragment = (TranslationFragment) getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
        if (translationFragment == null) {
            translationFragment = new TranslationSwipeFragment();
            translationFragment.arguments = getIntent().getExtras();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.translation_fragment, translationFragment, "SHDD_TRANSLATION_FRAGMENT").commit();
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        updateActionBarIcon();
        updateTitle();
    }

    /** The icon of the product, unless the brand shows its own. */
    final void updateActionBarIcon() {
        if (!BrandSpecs.getInstance().isHomeEnabled(this)) {
            getSupportActionBar().setIcon(LaunchApplication.getCurrentProduct().getAppIconResId());
        }
    }

    /** The title the caller asked for, else the headword. */
    private void updateTitle() {
        Bundle extras = getIntent().getExtras();
        Bundle flags = extras == null ? null : extras.getBundle("flags");
        String title = flags == null ? null : flags.getString("flag_title");
        if (title == null && extras != null && extras.getSerializable("item") instanceof WordItem) {
            title = ((WordItem) extras.getSerializable("item")).getHeadword();
        }
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setSubtitle(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TranslationFragment.forwardActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return (translationFragment != null && translationFragment.handleBackKey(keyCode)) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSearchRequested() {
        return translationFragment != null && translationFragment.togglePopup();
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
