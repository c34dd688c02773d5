/*
 * Sends every link that the About page's WebView tries to follow to UrlLauncher instead of loading
 * it in place.
 */
package com.evrivo.deluxe.en.ru;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivo.core.UrlLauncher;

final class AboutLinkClient extends WebViewClient
{
    final AboutFragment fragment;

    AboutLinkClient(AboutFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        UrlLauncher.openUrl(view.getContext(), url);
        // Returning true tells the WebView the load was handled, so the page itself never
        // navigates away.
        return true;
    }
}
