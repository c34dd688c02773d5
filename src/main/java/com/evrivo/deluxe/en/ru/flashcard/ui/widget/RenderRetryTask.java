/*
 * Calls CardRenderer.drawPending when RenderWebViewClient posts it to the WebView after a card
 * page finishes.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui.widget;

final class RenderRetryTask implements Runnable {
    final RenderWebViewClient client;

    RenderRetryTask(RenderWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.renderer.drawPending();
    }
}
