/*
 * Runnable that calls HelpItemsActivity.refreshItems for the activity it was built with, so the
 * refresh can be posted and run later.
 */
package com.evrivo.deluxe.en.ru;

final class HelpItemsUpdater implements Runnable {

    final HelpItemsActivity activity;

    HelpItemsUpdater(HelpItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HelpItemsActivity.refreshItems(this.activity);
    }
}
