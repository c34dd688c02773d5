package com.evrivo.deluxe.en.ru.flashcard.ui.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class RenderWebViewClient extends WebViewClient {
    final CardRenderer renderer;

    RenderWebViewClient(CardRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Holds the renderer's lock because the queue is a plain LinkedList shared with
        // CardRenderer.
        synchronized (renderer) {
            if (url.contains("card://")) {
                renderer.webView.postDelayed(new RenderRetryTask(this), 50);
            } else {
                if (!renderer.queue.isEmpty()) {
                    renderer.loadRequest(renderer.queue.remove(0));
                }
            }
        }
    }
}
