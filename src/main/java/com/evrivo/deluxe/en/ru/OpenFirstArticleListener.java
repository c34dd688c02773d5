package com.evrivo.deluxe.en.ru;

import android.view.View;
import android.webkit.WebView;

final class OpenFirstArticleListener implements View.OnClickListener {
    final WebView webView;

    OpenFirstArticleListener(WebView theWebView) {
        webView = theWebView;
    }

    @Override
    public final void onClick(View v) {
        webView.loadUrl("javascript:" +
                "var elements = document.getElementsByTagName('a')[0];" +
                "var clk = elements.getAttribute(\"shdd-onclick\");" +
                "window.location.href = clk.substring(17,clk.length-1);");
    }
}
