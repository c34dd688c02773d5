/*
 * On the main thread, calls the page's scrollToFirstHighLight JavaScript function in the bridge's
 * WebView.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

final class ScrollHighlightRunnable implements Runnable {
    final WebBridge bridge;

    ScrollHighlightRunnable(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        bridge.webView.loadUrl("javascript:scrollToFirstHighLight()");
    }
}
