/*
 * A click listener that ignores clicks; the dialog reference it keeps is never read.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	final StorageManageDialog owner;
	NoOpClickListener(final StorageManageDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		//do nothing
	}
}
