/*
 * Opens the QRCodeScanner activity for a result, started from the serial dialog's activity.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.content.Intent;
import android.view.View;

import com.evrivo.deluxe.en.ru.QRCodeScanner;

final class QrScannerClickListener implements View.OnClickListener {
	final SerialNumberDialog owner;
	QrScannerClickListener(final SerialNumberDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// The result comes back to that activity's onActivityResult with request code 5566.
		owner.activity.startActivityForResult(new Intent(v.getContext(), QRCodeScanner.class), 5566);
	}
}
