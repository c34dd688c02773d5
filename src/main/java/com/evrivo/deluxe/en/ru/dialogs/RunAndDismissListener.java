/*
 * Runs an action and then dismisses the storage dialog; if the action throws, dismiss is not
 * reached and the dialog stays open.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.view.View;

final class RunAndDismissListener implements View.OnClickListener {
	final StorageManageDialog dialog;
	final Runnable action;

	RunAndDismissListener(final StorageManageDialog dialog,
	                      final Runnable action) {
		this.dialog = dialog;
		this.action = action;
	}

	@Override
	public final void onClick(View v) {
		action.run();
		dialog.dismiss();
	}
}
