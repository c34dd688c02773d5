/*
 * Hosts the detail settings fragment in add-cards mode so the user can pick cards, and saves the
 * fragment's box when leaving. onCreate finds a fragment restored after recreation by its
 * class-name tag or creates one. It adds the fragment only when the fragment manager lacks it.
 * Both the back key and the action bar's up button call persistBox before finish. While
 * FCMainActivity.isTrialAllowed reports false, menu selections are consumed without any action.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.dialogs.CommonDialogText;
import com.evrivo.deluxe.en.ru.dialogs.DialogTag;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

public class FCAddingCardsActivity extends ActionBarActivity {
    /**
     * Set in onCreate and used by the back and up handlers to persist the box.
     */
    private FCDetailSettingsFragment detailFragment;


    /**
     * The fragment must be attached, since its activity supplies the context and its getString
     * calls need a host; the body text comes from the brand specs.
     */
    public static void showInfoDialog(final Fragment fragment) {
        final FragmentActivity context = fragment.getActivity();
        CommonDialogText.showMessageWithTitle(context,
                fragment.getString(R.string.flashcard_dialog_what_to_do),
                fragment.getString(BrandSpecs.getInstance().getSelectFlashcardInfo()), DialogTag.FLASHCARD_ADDING_INFO_DIALOG);
    }


    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // This callback runs instead of recreating the activity, so the spacer weights that
        // onCreate set are applied again here.
        LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = getLayoutInflater().inflate(R.layout.mflashcard_detail_settings_activity, null);

        setContentView(view);
        LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);


        if (detailFragment == null) {
            // After recreation the fragment manager has already restored the fragment, and reusing
            // it keeps its state.
            if (savedInstanceState != null) {
                final FragmentManager fragmentManager = getSupportFragmentManager();
                detailFragment = (FCDetailSettingsFragment) fragmentManager.findFragmentByTag(FCDetailSettingsFragment.class.getCanonicalName());
            }

            if (detailFragment == null) {
                detailFragment = FCDetailSettingsFragment.newInstance(0L, GridMode.ADD_CARDS);
            }
        }


        final FCDetailSettingsFragment fragment = detailFragment;
        FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft;
        // Adding only when the tag is absent avoids placing a second copy over the restored
        // fragment.
        if (fm.findFragmentByTag(fragment.getClass().getCanonicalName()) == null) {
            ft = fm.beginTransaction();
            ft.replace(R.id.flashcard_detail_settings_fragment,
                    fragment,
                    fragment.getClass().getCanonicalName()).commit();
        }

        // The up arrow is enabled here, and onOptionsItemSelected handles it like the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        if (!BrandSpecs.getInstance().isHomeEnabled(this)) {
            getSupportActionBar().setIcon(LaunchApplication.getCurrentProduct().getIconResource(getResources(), getPackageName()));
        }
        getSupportActionBar().setTitle(R.string.translation_select_flashcard);
    }


    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        final boolean result;
        // Back persists the box before finishing, and the default back handling is bypassed by
        // returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            detailFragment.persistBox();
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean handled;

        if (FCMainActivity.isTrialAllowed(this)) {
            if (android.R.id.home == item.getItemId()) {
                detailFragment.persistBox();
                finish();
                handled = true;
            } else {
                handled = super.onOptionsItemSelected(item);
            }
        } else {
            // Without trial permission every item is consumed, so neither up nor any other item
            // acts.
            handled = true;
        }
        return handled;
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (!FCMainActivity.isTrialAllowed(this)) {
        }
    }
}
