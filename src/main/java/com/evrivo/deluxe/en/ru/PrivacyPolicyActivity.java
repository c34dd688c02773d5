package com.evrivo.deluxe.en.ru;

import android.os.Bundle;
import android.view.MenuItem;

import com.torvibex.ActionBarActivity;

public class PrivacyPolicyActivity extends ActionBarActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutInflater().inflate(R.layout.privacy_policy_activity, null));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(Screen.INFO_PRIVACY_POLICY.getTitle());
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
