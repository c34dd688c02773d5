/*
 * Carries out a confirmed deletion for DeleteBaseClickListener and then updates the dialog and the
 * activity.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;

final class DeleteBaseRunnable implements Runnable {
	final DeleteBaseClickListener owner;
	DeleteBaseRunnable(final DeleteBaseClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// The row is removed and the dialog updated only when the handler reports success.
		if (owner.deleteHandler.deleteBases(owner.owner,
				owner.manager,
				StorageManageDialog.getAffectedStorages(owner.base, owner.bases),
				owner.tag)) {
			owner.container.removeView(owner.item);
			StorageManageDialog.refreshStorageInfo(owner.items);
			// When no storage has a row left, the dialog's OK button is clicked as if by the user.
			if (new ChildCountCallable(this).countChildren() == 0) {
				owner.owner.manageView.findViewById(R.id.ok).performClick();
			}
			// base was deleted, release sound engine dictionary manager by setting null
			if (owner.tag.getType() == ComponentType.SOUND) {
				if (LaunchApplication.getInstance().getOrCreateSession() != null &&
						LaunchApplication.getInstance().getOrCreateSession().getEngine() != null) {
					LaunchApplication.getInstance().getOrCreateSession().getEngine().setListener(null);
					LaunchApplication.getInstance().getOrCreateSession().loadSounds();
				}
			}
			// The activity's options menu is rebuilt after the deletion.
			owner.activity.invalidateOptionsMenu();
		}
	}
}
