/*
 * Runnable that calls reloadNews on its fragment when run, so a reload can be posted and run
 * later.
 */
package com.evrivo.deluxe.en.ru;

final class NewsReloadTask implements Runnable {

    final NewsFragment fragment;

    NewsReloadTask(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.reloadNews();
    }
}
