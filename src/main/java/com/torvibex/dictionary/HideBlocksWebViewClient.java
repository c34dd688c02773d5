/*
 * A TranslationView for the block-hiding settings fragment that reacts to two results: page
 * content is stored on the fragment, shown in its translation view and passed to the preview host
 * as status, and a completed lookup clears the busy flag and shows any help text. isPageReady
 * always returns false and the other overrides do nothing.
 */
package com.torvibex.dictionary;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.translation.AdditionalHtmlInfo;
import com.evrivo.translation.TranslationView;

import org.json.JSONObject;

final class HideBlocksWebViewClient extends TranslationView
{
  final SettingsHideBlocksControlFragment fragment;

  HideBlocksWebViewClient(SettingsHideBlocksControlFragment fragment, ActionBarActivity activity, WordLookupController controller, WebView webView)
  {
    super(activity, controller, webView);
    this.fragment = fragment;
  }

  @Override
  public final View getContentView()
  {
    return this.fragment.getView();
  }

  @Override
  public final boolean isPageReady()
  {
    return false;
  }

  @Override
  public final void openDictionaryAt(int index, String text)
  {
  }

  @Override
  public final void reload()
  {
  }

  @Override
  public final void showContent(String html, AdditionalHtmlInfo info)
  {
    // Both handlers do nothing while the activity is finishing, so no fragment view is touched
    // during teardown.
    if (!this.fragment.activity.isFinishing())
    {
      this.fragment.html = html;
      this.fragment.translation.showHtml(html);
      if (this.fragment.viewHost != null)
        this.fragment.viewHost.setStatus(html);
    }
  }

  @Override
  public final void showJson(JSONObject json)
  {
  }

  @Override
  public final void showWord(WordItem item)
  {
  }

  @Override
  public final void showWordWithCallback(WordItem item, String text, String helpText, AdditionalHtmlInfo info)
  {
    if (!this.fragment.activity.isFinishing())
    {
      this.fragment.busy = false;
      if (!TextUtils.isEmpty(helpText))
      {
        // Help text goes through BrandSpecs.passText before display; empty or null help text shows
        // nothing.
        BrandSpecs brandSpecs = BrandSpecs.getInstance();
        String passedText = brandSpecs.passText(helpText);
        this.fragment.showHelp(passedText);
      }
    }
  }
}
