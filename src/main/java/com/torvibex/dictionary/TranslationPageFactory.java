package com.torvibex.dictionary;

import android.view.View;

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
  public final TabletToolbar createPanel(View paramLinearLayout, WebView paramWebView)
  {
    return fragment.createPageToolbar(paramLinearLayout, paramWebView);
  }
  
  @Override
  public final boolean isDisabled()
  {
    return fragment.hostIsTranslation;
  }
}
