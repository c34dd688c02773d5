/*
 * Applies a Transformer to the currently selected storage location and dismisses the dialog only
 * when the Transformer returns true.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.evrivo.deluxe.en.ru.StorageLocation;
import com.evrivo.deluxe.en.ru.Transformer;

final class DismissOnSuccessListener implements View.OnClickListener {
	final Transformer handler;
	final LinearLayout container;
	final Dialog dialog;

	DismissOnSuccessListener(final Transformer handler,
	                         final LinearLayout container,
	                         final Dialog dialog) {
		this.handler = handler;
		this.container = container;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// the container's tag holds the selected item view, whose tag is its location
		if ((Boolean) handler.transform((StorageLocation) ((View) container.getTag()).getTag())) {
			dialog.dismiss();
		}
	}
}
