/*
 * Gives access to a preview web view and a setter for status text.
 */
package com.torvibex.dictionary;

import android.webkit.WebView;

abstract interface PreviewWebHost
{
  public abstract WebView getWebView();

  public abstract void setStatus(String status);
}
