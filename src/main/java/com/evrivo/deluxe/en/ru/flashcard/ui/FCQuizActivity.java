package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.R;

// Phone host of the flashcard quiz
public class FCQuizActivity extends ActionBarActivity {

	static void start(Activity activity) {
		activity.startActivityForResult(new Intent(activity, FCQuizActivity.class), 1);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.flashcard_main_start);
		if (bundle == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, new FCQuizFragment(), FCQuizFragment.class.getCanonicalName())
					.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (FCMainActivity.isTrialAllowed(this) && android.R.id.home == item.getItemId()) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
