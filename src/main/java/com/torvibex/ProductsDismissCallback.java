package com.torvibex;

import com.evrivo.deluxe.en.ru.ivs.ResultCallback2;
import com.evrivo.deluxe.en.ru.ivs.UnavailableProductsDialog;

final class ProductsDismissCallback implements ResultCallback2 {
	final ActionBarActivity activity;

	ProductsDismissCallback(ActionBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(UnavailableProductsDialog dialog) {
		activity.showFallbackScreen();
	}
}
