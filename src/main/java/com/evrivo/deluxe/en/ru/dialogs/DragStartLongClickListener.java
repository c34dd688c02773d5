/*
 * Starts a drag on long press with a Pair of this row's storage location and its view as local
 * state. BaseDragListener reads that Pair to find the source location and the row to hide or move.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.util.Pair;
import android.view.View;

import com.evrivo.deluxe.en.ru.StorageLocation;

final class DragStartLongClickListener implements View.OnLongClickListener {
	final StorageManageDialog owner;
	final StorageLocation base;
	final View view;

	DragStartLongClickListener(final StorageManageDialog owner,
	                           final StorageLocation base,
	                           final View view) {
		this.owner = owner;
		this.base = base;
		this.view = view;
	}

	@Override
	public final boolean onLongClick(View v) {
		// The drag carries no clip data and no flags, and the result of startDrag is returned as
		// whether the long press was handled.
		return v.startDrag(null,
				new View.DragShadowBuilder(v),
				new Pair<StorageLocation, View>(base, this.view),
				0);
	}
}
