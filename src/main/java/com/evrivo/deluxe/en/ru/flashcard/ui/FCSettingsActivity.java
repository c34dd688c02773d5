/*
 * Hosts the flashcard settings fragment. Choosing a box opens its detail settings by local id, and
 * a result for request code 42 refreshes the fragment's cards. startSettings opens this screen for
 * a result with request code 4242. Menu handling is gated by the trial check.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

public class FCSettingsActivity extends ActionBarActivity implements
		BoxSelectionListener, ContextualModeListener {

	public static void startSettings(Activity activity) {
		Intent intent = new Intent(activity, FCSettingsActivity.class);
		activity.startActivityForResult(intent, 4242);
	}

	private FCSettingsFragment settingsFragment;

	@Override
	public final void finishSelection() {
		finish();
	}

	@Override
	public final void onBoxSelected(CardBox box) {
		FCDetailSettingsActivity.start(this, box.getLocalId());
	}

	@Override
	public final void onModeChanged(ListMode mode) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 42 refreshes, and settingsFragment must have been found in onCreate.
		if (42 == requestCode)
			settingsFragment.refreshCards();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Spacer weights are applied again after a configuration change, as in onCreate.
		LayoutUtils.applySpacerWeights(this,
				R.dimen.left_right_spacer_weight_center);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		View view = getLayoutInflater().inflate(
				R.layout.mflashcard_settings_activity, null);
		setContentView(view);
		LayoutUtils.applySpacerWeights(this,
				R.dimen.left_right_spacer_weight_center);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		// When the brand has home disabled, the current product's icon is used for the action bar.
		if (!BrandSpecs.getInstance().isHomeEnabled(this)) {
			getSupportActionBar().setIcon(
					LaunchApplication.getCurrentProduct().getIconResource(
							getResources(), getPackageName()));
		}
		getSupportActionBar().setTitle(R.string.flashcard_main_settings);
		settingsFragment = (FCSettingsFragment) getSupportFragmentManager()
				.findFragmentById(R.id.settings_fragment);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// When the trial is not allowed, the item is not handled, yet true is still returned, so
		// it counts as consumed.
		if (FCMainActivity.isTrialAllowed(this)) {
			if (android.R.id.home == item.getItemId()) {
				finish();
			} else {
				result = super.onOptionsItemSelected(item);
			}
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!FCMainActivity.isTrialAllowed(this))
			return;
	}
}
