/*
 * Moves an item row between storage containers in step with the results that MoveBasesHandler
 * passes in. A null result moves the row at once from its original container to the drop target's
 * container and remembers where it was. A later true or false refreshes storage info and shows a
 * toast. True then re-attaches the row's actions for its new location, and false puts the row
 * back.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.Transformer;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;

final class MoveBaseCallback implements Transformer<Boolean, Void> {
    final BaseDragListener dragListener;
    final LinearLayout container;
    final View item;
    final ContentItem base;
    /**
     * The row's position in the original container, set by a null call and used to put the row
     * back on failure; it stays 0 if no null call came first.
     */
    private int removedIndex;

    MoveBaseCallback(final BaseDragListener dragListener,
                     final LinearLayout container,
                     final View item,
                     final ContentItem base) {
        this.dragListener = dragListener;
        this.container = container;
        this.item = item;
        this.base = base;
    }

    @Override
    public final Void transform(Boolean isSuccess) {
        if (isSuccess == null) {
            removedIndex = container.indexOfChild(item);
            container.removeViewAt(removedIndex);
            // dictionaries go first, other items to the end
            dragListener.container.addView(item,
                (((ContentItem) item.getTag()).getType() == ComponentType.DICT) ? 0 : dragListener.container.getChildCount());
        } else {
            StorageManageDialog.refreshStorageInfo(dragListener.views);
            Toast.makeText(dragListener.activity,
                    isSuccess ? R.string.move_base_success : R.string.move_base_failed,
                    Toast.LENGTH_SHORT).show();
            if (isSuccess) {
                // After a successful move, the row's actions are rebuilt for the target location,
                // targets and container, with true passed as the flag.
                dragListener.owner.attachStorageActions(
                        dragListener.activity,
                        dragListener.manager,
                        dragListener.base,
                        dragListener.targets,
                        base,
                        item,
                        dragListener.container,
                        true,
                        dragListener.views,
                        dragListener.callback);
            } else {
                dragListener.container.removeView(item);
                container.addView(item, removedIndex);
            }
        }
        return null;
    }
}
