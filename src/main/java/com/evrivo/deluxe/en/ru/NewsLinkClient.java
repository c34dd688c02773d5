/*
 * WebView client for news content. It logs each link the page tries to open as a NEWS /
 * OPEN_NEWS_LINK event with the URL as label, then opens the URL through an ACTION_VIEW intent
 * started from the fragment.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvibex.dictionary.LaunchApplication;

public final class NewsLinkClient extends WebViewClient {

    final NewsContentFragment fragment;

    public NewsLinkClient(NewsContentFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String link) {
        LaunchApplication.getInstance().getEngine().sendEventWithLabel("NEWS", "OPEN_NEWS_LINK", link);
        this.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
        // Returning true keeps the WebView from loading the link itself.
        return true;
    }
}
