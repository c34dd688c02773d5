/*
 * Keeps a single selected row in a layout, using the layout's tag to hold the current row; a
 * locked row only shows a toast and leaves the selection unchanged.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrivo.deluxe.en.ru.R;

final class SelectableItemClickListener implements View.OnClickListener {
	final boolean unlocked;
	final Activity activity;
	final LinearLayout layout;
	final View item;

	SelectableItemClickListener(final boolean unlocked,
	                            final Activity activity,
	                            final LinearLayout layout,
	                            final View item) {
		this.unlocked = unlocked;
		this.activity = activity;
		this.layout = layout;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		if (!unlocked) {
			Toast.makeText(activity, R.string.insufficient, Toast.LENGTH_SHORT).show();
		} else {
			// The previous selection is cleared before the new row is selected, focused and stored
			// in the tag, where DismissOnSuccessListener reads it.
			if (layout.getTag() != null) ((View) layout.getTag()).setSelected(false);
			item.setSelected(true);
			item.requestFocus();
			layout.setTag(item);
		}
	}
}
