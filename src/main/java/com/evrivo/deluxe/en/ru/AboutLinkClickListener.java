/*
 * Simulates a tap on the second anchor of the page shown in the given WebView, using a javascript:
 * URL that runs click() on document.getElementsByTagName('a')[1].
 */
package com.evrivo.deluxe.en.ru;

import android.view.View;
import android.webkit.WebView;

final class AboutLinkClickListener implements View.OnClickListener {
final AboutFragment fragment;
final WebView webView;

AboutLinkClickListener(AboutFragment fragment, WebView webView) {
this.fragment = fragment;
this.webView = webView;
}

@Override
public final void onClick(View view) {
String js = "var elements = document.getElementsByTagName('a')[1];";
js = new StringBuilder().append(js).append("elements.click();").toString();
// The script is run in the current page rather than navigating away from it, because loadUrl
// receives a javascript: URL.
webView.loadUrl(new StringBuilder().append("javascript:").append(js).toString());
}
}
