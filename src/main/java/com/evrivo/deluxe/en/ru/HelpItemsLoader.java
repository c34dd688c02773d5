/*
 * Runnable that calls HelpItemsActivity.loadItems for the activity it was built with, so the load
 * can be posted and run later.
 */
package com.evrivo.deluxe.en.ru;

final class HelpItemsLoader implements Runnable {

    final HelpItemsActivity activity;

    HelpItemsLoader(HelpItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HelpItemsActivity.loadItems(this.activity);
    }
}
