/*
 * A Dialog with the container theme whose search key never starts a search, because
 * onSearchRequested returns false.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.app.Dialog;
import android.content.Context;

import com.evrivo.deluxe.en.ru.R;

final class ContainerDialog extends Dialog {
	ContainerDialog(final Context context) {
		super(context, R.style.ContainerDialogTheme);
	}

	@Override
	public final boolean onSearchRequested() {
		return false;
	}
}
