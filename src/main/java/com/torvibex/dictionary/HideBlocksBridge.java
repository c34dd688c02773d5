/*
 * Handles page-script events for the block-hiding settings web view: each change is saved in the
 * current product's HiddenItems and mirrored into the preview web view, and the settings web view
 * stays invisible until the script reports done, when the options menu is also rebuilt.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.evrivo.deluxe.en.ru.catalog2.HiddenItems;

final class HideBlocksBridge extends JsBridge
{
  final SettingsHideBlocksControlFragment fragment;

  HideBlocksBridge(SettingsHideBlocksControlFragment fragment)
  {
    this.fragment = fragment;
    fragment.webView.setVisibility(View.INVISIBLE);
  }

  // Keeps a value intact inside a single-quoted JavaScript literal
  private static String escapeJs(String value)
  {
    // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is not
    // doubled again; a'b becomes a\'b.
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
  }

  @Override
  @JavascriptInterface
  protected final void onChanged(String blockName, boolean hidden)
  {
    HiddenItems.forProduct(LaunchApplication.getCurrentProduct()).setHidden(blockName, hidden);
    if (this.fragment.viewHost != null)
    {
      this.fragment.viewHost.getWebView().loadUrl("javascript:{hbs.hideAll('" + escapeJs(blockName) + "', " + hidden + ");}");
    }
  }

  @Override
  protected final void onPageDone()
  {
    this.fragment.webView.setVisibility(View.VISIBLE);
    this.fragment.activity.supportInvalidateOptionsMenu();
  }
}
