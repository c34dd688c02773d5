/*
 * Handles the cancel button of PurchaseDialog by only dismissing the dialog, with no purchase or
 * restore started.
 */
package com.evrivo.deluxe.en.ru;

import android.view.View;

final class CancelClickListener2 implements View.OnClickListener {

	final PurchaseDialog dialog;

	CancelClickListener2(final PurchaseDialog dialog) {
		this.dialog = dialog;
	}

    @Override
    public void onClick(final View v) {
		dialog.dismiss();
	}

}
