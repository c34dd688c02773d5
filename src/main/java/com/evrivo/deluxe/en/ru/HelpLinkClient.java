/*
 * WebView client for the help page that passes every link the page tries to load to UrlLauncher
 * instead of opening it inside the WebView.
 */
package com.evrivo.deluxe.en.ru;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivo.core.UrlLauncher;

final class HelpLinkClient extends WebViewClient {

    final HelpFragment fragment;

    HelpLinkClient(HelpFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String link) {
        UrlLauncher.openUrl(view.getContext(), link);
        // Returning true tells the WebView the load is handled, so the help page itself stays in
        // place.
        return true;
    }
}
