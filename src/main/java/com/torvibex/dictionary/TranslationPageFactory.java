package com.torvibex.dictionary;

import android.widget.LinearLayout;

import com.evrivo.widget.WebView;

final class TranslationPageFactory
  implements TabPanelFactory
{
  final TranslationSwipeFragment fragment;
  
  private TranslationPageFactory(TranslationSwipeFragment paramTranslationSwipeFragment)
  {
    fragment = paramTranslationSwipeFragment;
  }
  
  TranslationPageFactory(TranslationSwipeFragment paramTranslationSwipeFragment, byte paramByte)
  {
    this(paramTranslationSwipeFragment);
  }
  
  @Override
  public final TabletToolbar createPanel(LinearLayout paramLinearLayout, WebView paramWebView)
  {
    return fragment.createToolbar(paramLinearLayout, paramWebView);
  }
  
  @Override
  public final boolean isHostTranslation()
  {
    return fragment.hostIsTranslation;
  }
}
