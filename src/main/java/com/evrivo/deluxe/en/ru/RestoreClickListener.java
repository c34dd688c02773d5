/*
 * Restore-purchases button handler: checks store-specific preconditions, starts RestoreManager,
 * then dismisses the dialog. Google requires at least one account and a network connection,
 * Samsung passes no accounts, and any other store throws.
 */
package com.evrivo.deluxe.en.ru;

import android.accounts.Account;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.StoreType;
import com.evrivo.deluxe.en.ru.util.AppUtils;

final class RestoreClickListener implements View.OnClickListener {

	final PurchaseDialog dialog;
	final ActionBarActivity activity;

	RestoreClickListener(final PurchaseDialog dialog, final ActionBarActivity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		switch (StoreType.current) {
			case GOOGLE://если в настройках нет акков, то не закрываем диалог
                final Account[] googleAccounts = AppUtils.getGoogleAccounts(LaunchApplication.getInstance());
				// A null result is treated the same as an empty account array.
				if (googleAccounts == null || googleAccounts.length == 0) {
					Dialogs.showMessage(activity, activity.getBaseContext().getString(R.string.restore_purchasing_no_account));
					return;
				}
				// The early return likewise leaves the dialog open.
				if (!AppUtils.isNetworkConnected(activity)) {
                    Dialogs.showMessage(activity, activity.getBaseContext().getString(R.string.restore_purchasing_no_network_connection));
					return;
				}
				RestoreManager.getInstance().restoreFromActivity(activity, googleAccounts);
				break;

			case SAMSUNG:
				RestoreManager.getInstance().restoreFromActivity(activity, (Account[]) null);
				break;

			// Throws before dismiss(), so the dialog stays open for unsupported stores.
			default:
				throw new IllegalArgumentException();
		}

		dialog.dismiss();
	}

}
