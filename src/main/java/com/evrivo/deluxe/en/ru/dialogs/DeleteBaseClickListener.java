/*
 * Handles the delete action on one item row in the storage management dialog. A click shows a
 * confirmation question with the single-delete message and a DeleteBaseRunnable that holds this
 * listener. That runnable reads all of these fields to delete the item and update the dialog.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.StorageLocation;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.LinkedList;

final class DeleteBaseClickListener implements View.OnClickListener {
	final StorageManageDialog owner;
	final Activity activity;
	final DeleteBasesHandler deleteHandler;
	final Dictionary2 manager;
	/**
	 * The location this row belongs to; getAffectedStorages combines it with bases to build the
	 * array for the delete handler.
	 */
	final StorageLocation base;
	final LinkedList bases;
	final ContentItem tag;
	final LinearLayout container;
	/**
	 * The row view that is removed from container once the deletion succeeds.
	 */
	final View item;
	/**
	 * Storage views that are refreshed after the deletion and that ChildCountCallable scans to see
	 * whether any rows remain.
	 */
	final LinkedList items;

	DeleteBaseClickListener(final StorageManageDialog owner,
	                        final Activity activity,
	                        final DeleteBasesHandler deleteHandler,
	                        final Dictionary2 manager,
	                        final StorageLocation base,
	                        final LinkedList bases,
	                        final ContentItem tag,
	                        final LinearLayout container,
	                        final View item,
	                        final LinkedList items) {
		this.owner = owner;
		this.activity = activity;
		this.deleteHandler = deleteHandler;
		this.manager = manager;
		this.base = base;
		this.bases = bases;
		this.tag = tag;
		this.container = container;
		this.item = item;
		this.items = items;
	}

	@Override
	public final void onClick(View v) {
		Dialogs.showQuestion(activity,
				activity.getString(R.string.delete_bases_single_confirm),
				new DeleteBaseRunnable(this));
	}
}
