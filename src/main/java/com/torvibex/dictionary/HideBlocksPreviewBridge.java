package com.torvibex.dictionary;

import android.view.View;

final class HideBlocksPreviewBridge extends JsBridge
{
  final SettingsHideBlocksPreviewFragment fragment;

  HideBlocksPreviewBridge(SettingsHideBlocksPreviewFragment fragment)
  {
    this.fragment = fragment;
    // Invisible until the page script calls done; onPageDone makes it visible again.
    fragment.webView.setVisibility(View.INVISIBLE);
  }

  @Override
  protected final void onPageDone()
  {
    this.fragment.webView.setVisibility(View.VISIBLE);
  }
}
