package com.torvibex.dictionary;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.widget.SwitcherLayout;

final class TranslationStateListener
  implements SwitcherListener
{
  final TranslationSwipeFragment fragment;
  
  TranslationStateListener(TranslationSwipeFragment paramTranslationSwipeFragment)
  {
    fragment = paramTranslationSwipeFragment;
  }
  
  @Override
  public final void onPageShown(SwitcherPage paramSwitcherPage)
  {
    SwitcherLayout localSwitcherLayout = fragment.swipeHolder.getCurrentPage().layout;
    fragment.bindViews(localSwitcherLayout);
    fragment.webView = paramSwitcherPage.webView;
    if (fragment.hostIsTranslation)
    {
      fragment.createHandheldToolbar();
    }
    else
    {
      fragment.tabletToolbar = paramSwitcherPage.viewHelper;
      TabletToolbar localTabletToolbar = fragment.tabletToolbar;
      localTabletToolbar.searchBar.input.setText("");
      localTabletToolbar.searchBar.setSearchOpen(false);
    }
    fragment.registerListeners();
  }
  
  @Override
  public final void onSwitchFinished()
  {
    SwitcherLayout localSwitcherLayout = fragment.swipeHolder.getNextPage().layout;
    localSwitcherLayout.findViewById(R.id.demo).setVisibility(8);
    localSwitcherLayout.findViewById(R.id.demo_divider).setVisibility(8);
    if (!fragment.hostIsTranslation) {
      fragment.swipeHolder.getNextPage().webView.setVisibility(8);
    }
  }
}
