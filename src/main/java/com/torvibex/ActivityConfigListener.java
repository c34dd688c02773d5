package com.torvibex;

final class ActivityConfigListener implements ConfigurationListener {
	final ActionBarActivity activity;

	ActivityConfigListener(ActionBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfigurationChange() {
		activity.supportInvalidateOptionsMenu();
	}
}
