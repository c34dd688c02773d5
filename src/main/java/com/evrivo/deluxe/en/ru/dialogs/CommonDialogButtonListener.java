/*
 * Handles every button of a CommonDialog: the dialog is dismissed only when params.showTitle is
 * set, and then the ButtonType stored in the pressed view's tag goes to params.buttonListener and
 * also to the context if it is a ButtonListener.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.view.View;

final class CommonDialogButtonListener implements View.OnClickListener {
	final CommonDialog owner;

	CommonDialogButtonListener(final CommonDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (this.owner.params.showTitle) {
			this.owner.dismiss();
		}
		if (this.owner.params.buttonListener != null) {
			this.owner.params.buttonListener.onSelect((ButtonType) v.getTag());
		}
		if (this.owner.context instanceof ButtonListener) {
			((ButtonListener) this.owner.context).onSelect((ButtonType) v.getTag());
		}
	}
}
