/*
 * Scrolls the grid's parent ScrollView so the selected item's view sits at the top, then posts
 * ReselectTask 200 ms later to apply the selection again.
 */
package com.evrivo.core.list;

import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;

final class ScrollToSelectionTask implements Runnable {
    final ReorderGridController owner;

    ScrollToSelectionTask(ReorderGridController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if ((owner.getHostView().getParent() instanceof ScrollView)
                && owner.itemViews != null) {

            // A position of -1 or one outside the cached views skips the scroll, as does a grid
            // whose direct parent is not a ScrollView.
            if (owner.selectedPosition >= 0 && owner.selectedPosition < owner.itemViews.size()) {
                final int targetPos = owner.itemViews.get(owner.selectedPosition).getTop();
                ((ScrollView) owner.getHostView().getParent())
                        .scrollTo(0, targetPos);

                // re-apply the selection after scrolling
                new Handler().postDelayed(new ReselectTask(this), 200l);
            }
        }
        // Cleared in every case, so GridPopulateTask does not post again a scroll that has already
        // run.
        owner.scrollTask = null;
    }
}
