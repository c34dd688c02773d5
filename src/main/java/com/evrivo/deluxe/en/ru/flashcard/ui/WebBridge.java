/*
 * Object whose methods page JavaScript calls through the JavascriptInterface annotation. Those
 * calls arrive on a WebView background thread, so each method posts a runnable to a Handler
 * created on the constructing thread, and the runnable acts on the fragment or WebView there.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

final class WebBridge {
    final FCQuizFragment fragment;
    final WebView webView;
    private Handler handler;

    WebBridge(FCQuizFragment fragment, WebView webView) {
        this.fragment = fragment;
        this.handler = new Handler();
        this.webView = webView;
    }

    @JavascriptInterface
    public void pronounce() {
        handler.post(new PronounceRunnable(this));
    }

    @JavascriptInterface
    public void scrollToFirstHighLight(int x, int y) {
        handler.post(new ScrollHighlightRunnable(this));
    }
}
