/*
 * Acts as the drop target for one storage location's list of items in the storage management
 * dialog, reacting to drags started by DragStartLongClickListener whose local state is a Pair of
 * the source location and the dragged row. Drags from this same location are refused, and while a
 * drag runs the row is hidden and the hovered target is highlighted. A drop asks MoveBasesHandler
 * to move the item and hands it a MoveBaseCallback, which shifts the row between containers as
 * results arrive.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Pair;
import android.view.DragEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.StorageLocation;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.LinkedList;

final class BaseDragListener implements View.OnDragListener {
	final StorageManageDialog owner;
	final StorageLocation base;
	final LinearLayout container;
	final Activity activity;
	final MoveBasesHandler moveHandler;
	final Dictionary2 manager;
	/**
	 * Storage locations passed with the drag source to StorageManageDialog.getAffectedStorages to
	 * build the array given to the move handler.
	 */
	final LinkedList targets;
	/**
	 * Storage views refreshed after a move; MoveBaseCallback also reads them through this
	 * listener.
	 */
	final LinkedList views;
	/**
	 * Not read here; it is kept so that MoveBaseCallback can pass it on to attachStorageActions.
	 */
	final DeleteBasesHandler callback;

	BaseDragListener(final StorageManageDialog owner,
	                 final StorageLocation base,
	                 final LinearLayout container,
	                 final Activity activity,
	                 final MoveBasesHandler moveHandler,
	                 final Dictionary2 manager,
	                 final LinkedList targets,
	                 final LinkedList views,
	                 final DeleteBasesHandler callback) {
		this.owner = owner;
		this.base = base;
		this.container = container;
		this.activity = activity;
		this.moveHandler = moveHandler;
		this.manager = manager;
		this.targets = targets;
		this.views = views;
		this.callback = callback;
	}

	@Override
	public final boolean onDrag(View v, DragEvent event) {
		// A drag without a Pair local state comes from elsewhere, and returning false on
		// DRAG_STARTED stops further events for that drag.
		if (!(event.getLocalState() instanceof Pair)) {
			return false;
		}
		Pair pair = (Pair) event.getLocalState();
		final StorageLocation source = (StorageLocation) pair.first;
		if (source == base) { // items dragged from this same location are ignored
			return false;
		}
		View baseView = (View) pair.second;
		boolean result = false;
		switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				// The dragged row is hidden while it travels, and DRAG_ENDED shows it again
				// whether or not the drop succeeded.
				baseView.setVisibility(View.INVISIBLE);
				result = true;
				break;
			case DragEvent.ACTION_DROP:
				final LinearLayout initialContainer = (LinearLayout) baseView.getParent();
				final ContentItem tag = (ContentItem) baseView.getTag();
				// Tags are compared by identity, so if this container already shows the same
				// ContentItem the move is refused with a toast.
				for (int i = 0; i < container.getChildCount(); i++) {
					if (tag == container.getChildAt(i).getTag()) {
						Toast.makeText(activity, R.string.move_base_already, Toast.LENGTH_SHORT).show();
						return false;
					}
				}
				Boolean moveResult = moveHandler.moveBases(owner,
						manager,
						StorageManageDialog.getAffectedStorages(source, targets),
						this.base,
						tag,
						new MoveBaseCallback(this, initialContainer, baseView, tag));
				// A null result from the handler leaves the result false and skips the refresh;
				// true or false is returned as the drop outcome.
				if (moveResult != null) {
					StorageManageDialog.refreshStorageInfo(views);
					result = moveResult;
				}
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				baseView.setVisibility(View.VISIBLE);
				v.setSelected(false);
				result = true;
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				// The scroll request runs only when the highlight is newly set; the zero-width
				// rectangle spanning the view's full height asks the scroll view to bring the
				// whole target into sight.
				if (!v.isSelected()) {
					v.setSelected(true);
					final ScrollView view = (ScrollView) owner.manageView.findViewById(R.id.scroll);
					view.requestChildRectangleOnScreen(v, new Rect(0, 0, 0, v.getHeight()), false);
				}
				result = true;
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				v.setSelected(false);
				result = true;
				break;
			// Returning true keeps this view receiving location updates; any action not listed
			// here returns false.
			case DragEvent.ACTION_DRAG_LOCATION:
				result = true;
				break;
		}
		return result;
	}
}
