package com.evrivo.deluxe.en.ru;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivo.core.UrlLauncher;

final class InfoWebViewClient extends WebViewClient {
    final WebViewInfoActivity activity;

    InfoWebViewClient(WebViewInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        UrlLauncher.openUrl(activity, url);
        return true;
    }
}
