/*
 * WebView client that setupWebView installs on the host's WebView. Page callbacks act only on URLs
 * with the shdd:/translation prefix. When such a page starts, the host's presenter is opened. When
 * it finishes, the current headword becomes the content description of the page and of the
 * translation fragment, and the presenter is closed. Link loads are routed to the host's
 * handleUrl.
 */
package com.evrivo.translation;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivo.deluxe.en.ru.R;

final class HostWebViewClient extends WebViewClient {
    final TranslationWebHost host;

    HostWebViewClient(TranslationWebHost host) {
        this.host = host;
    }

    @Override
    public final void onPageFinished(WebView webview, String s) {
        if (!s.startsWith("shdd:/translation")) {
            return;
        }
        // With no presenter, no description is set and nothing is opened or closed.
        if (host.presenter != null) {
            View fragmentView = webview.getRootView().findViewById(R.id.translation_fragment);
            if (fragmentView != null) {
                fragmentView.setContentDescription(host.getCurrentWord().getHeadword());
            }
            webview.setContentDescription(host.getCurrentWord().getHeadword());
            host.presenter.close();
        }
    }

    @Override
    public final void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        if (!s.startsWith("shdd:/translation")) {
            return;
        } else {
            if (host.presenter != null) {
                host.presenter.open();
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        // Returns true, so the WebView does not load, when the translation view is busy holding or
        // handleUrl consumed the URL. Only an unhandled URL with no busy view loads normally.
        if ((host.dictionaryHolder.getTranslationView() == null || !host.dictionaryHolder.getTranslationView().isHoldingBusy()) && !host.handleUrl(s))
            return false;
        return true;
    }
}
