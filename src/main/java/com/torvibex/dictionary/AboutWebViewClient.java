/*
 * Sends every link the about page's web view tries to load to UrlLauncher.openUrl with the owning
 * activity, and returns true so the WebView does not navigate itself.
 */
package com.torvibex.dictionary;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivo.core.UrlLauncher;

final class AboutWebViewClient extends WebViewClient
{
  final AboutActivity activity;

  AboutWebViewClient(AboutActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    UrlLauncher.openUrl(this.activity, url);
    return true;
  }
}
