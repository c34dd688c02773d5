/*
 * Panel factory for the swipe fragment. Panels come from the fragment's createPageToolbar, and the
 * factory reports itself disabled whenever the fragment's host is a translation screen.
 */
package com.torvibex.dictionary;

import android.view.View;

import com.evrivo.widget.WebView;

final class TranslationPageFactory
  implements TabPanelFactory
{
  final TranslationSwipeFragment fragment;
  
  private TranslationPageFactory(TranslationSwipeFragment fragment)
  {
    this.fragment = fragment;
  }
  
  /**
   * The byte argument is ignored; this constructor only calls the private one.
   */
  TranslationPageFactory(TranslationSwipeFragment fragment, byte unused)
  {
    this(fragment);
  }
  
  @Override
  public final TabletToolbar createPanel(View layout, WebView webView)
  {
    return fragment.createPageToolbar(layout, webView);
  }
  
  @Override
  public final boolean isDisabled()
  {
    return fragment.hostIsTranslation;
  }
}
