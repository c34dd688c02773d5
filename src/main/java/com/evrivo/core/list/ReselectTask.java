/*
 * Re-applies the controller's current selected position to the grid; ScrollToSelectionTask posts
 * it after scrolling.
 */
package com.evrivo.core.list;

final class ReselectTask implements Runnable {
    final ScrollToSelectionTask owner;

    ReselectTask(ScrollToSelectionTask task) {
        this.owner = task;
    }

    @Override
    public final void run() {
        owner.owner.setSelection(owner.owner.selectedPosition);
    }
}
