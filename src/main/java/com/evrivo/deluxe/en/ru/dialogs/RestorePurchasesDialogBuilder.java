/*
 * Limits the buttons of a product selection dialog to OK, or to OK plus a neutral instruction
 * button.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import com.evrivo.deluxe.en.ru.R;

public final class RestorePurchasesDialogBuilder extends ProductSelectionBuilder {
	public RestorePurchasesDialogBuilder() {
		// This calls the parent directly because this class's own setButtons always throws.
		super.setButtons(DialogButton.OK);
	}

	@Override
	public final <T extends DialogArgs> T setButtons(DialogButton... newButtons) {
		// Buttons can change only through showMoreInfoButton.
		throw new UnsupportedOperationException("use showMoreInfoButton otherwise");
	}

	@SuppressWarnings("unchecked")
	public final <T extends RestorePurchasesDialogBuilder> T showMoreInfoButton(boolean show) {
		if (show) {
			super.setButtons(DialogButton.OK, DialogButton.neutral(R.string.restore_more_purchases_instruction));
		} else {
			super.setButtons(DialogButton.OK);
		}
		return (T) this;
	}
}
