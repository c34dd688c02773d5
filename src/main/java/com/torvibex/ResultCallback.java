package com.torvibex;

import com.evrivo.deluxe.en.ru.ivs.ResultDialog;

final class ResultCallback implements com.evrivo.deluxe.en.ru.ivs.ResultCallback {
	final ActionBarActivity activity;

	ResultCallback(ActionBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ResultDialog trigger) {
		activity.showFallbackScreen();
	}
}
