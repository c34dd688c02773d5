/*
 * Runnable that JsBridge2 posts to the main thread so the dictionary holder shows its popup at the
 * x and y given by page JavaScript.
 */
package com.evrivo.translation;

final class ShowPopupTask implements Runnable {
    final JsBridge2 bridge;
    final int x;
    final int y;

    ShowPopupTask(JsBridge2 bridge, int x, int y) {
        this.bridge = bridge;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void run() {
        this.bridge.host.dictionaryHolder.showPopup(this.x, this.y);
    }
}
