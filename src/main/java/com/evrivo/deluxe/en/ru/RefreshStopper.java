/*
 * Runnable that clears the refreshing state of its fragment's refresh layout when run. It does
 * nothing if that layout is null at that moment.
 */
package com.evrivo.deluxe.en.ru;

final class RefreshStopper implements Runnable {

    final NewsFragment fragment;

    RefreshStopper(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.refreshLayout != null) {
            this.fragment.refreshLayout.setRefreshing(false);
        }
    }
}
