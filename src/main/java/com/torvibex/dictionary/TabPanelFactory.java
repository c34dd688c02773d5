package com.torvibex.dictionary;

import android.widget.LinearLayout;

import com.evrivo.widget.WebView;

public abstract interface TabPanelFactory
{
  public abstract TabletToolbar createToolbar(LinearLayout layout, WebView webView);

  public abstract boolean isAvailable();
}
