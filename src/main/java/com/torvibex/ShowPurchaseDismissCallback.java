package com.torvibex;

import com.evrivo.deluxe.en.ru.ivs.DialogCallback;
import com.evrivo.deluxe.en.ru.ivs.ProductUnavailableDialog;

final class ShowPurchaseDismissCallback implements DialogCallback {
	final ActionBarActivity activity;

	ShowPurchaseDismissCallback(ActionBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ProductUnavailableDialog dialog) {
		activity.onDictionaryRequired();
	}
}
