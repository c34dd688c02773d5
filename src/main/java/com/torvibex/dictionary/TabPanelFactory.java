/*
 * Builds a TabletToolbar from a layout and web view and reports a disabled flag.
 */
package com.torvibex.dictionary;

import android.view.View;

import com.evrivo.widget.WebView;

public abstract interface TabPanelFactory
{
  public abstract TabletToolbar createPanel(View layout, WebView webView);

  public abstract boolean isDisabled();
}
