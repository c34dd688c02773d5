/*
 * Forwards list item clicks of a CommonDialog to params.itemClickListener and then dismisses the
 * dialog.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class CommonDialogItemClickListener implements AdapterView.OnItemClickListener {
	final CommonDialog owner;
	final ListView list;

	CommonDialogItemClickListener(final CommonDialog owner, final ListView list) {
		this.owner = owner;
		this.list = list;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
	                              View view,
	                              int position,
	                              long id) {
		// In single-choice mode, a click on the already selected position does nothing and leaves
		// the dialog open; the null check guards the comparison with position.
		if (list.getChoiceMode() == ListView.CHOICE_MODE_SINGLE &&
				owner.params.selectedItem != null &&
				owner.params.selectedItem == position) {
			return;
		}
		owner.params.itemClickListener.onItemClick(parent, view, position, id);
		owner.dismiss();
	}
}
