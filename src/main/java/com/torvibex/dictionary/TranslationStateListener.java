/*
 * Keeps the swipe fragment wired to whichever page the switcher shows. When a page appears, the
 * fragment binds that page's layout and web view. It then either builds a handheld toolbar or
 * adopts the page's tablet toolbar and registers its listeners. When a switch finishes, the demo
 * views on the next page are hidden.
 */
package com.torvibex.dictionary;

import android.view.View;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.widget.SwitcherLayout;

final class TranslationStateListener
  implements SwitcherListener
{
  final TranslationSwipeFragment fragment;
  
  TranslationStateListener(TranslationSwipeFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onPageShown(SwitcherPage page)
  {
    SwitcherLayout layout = fragment.swipeHolder.getCurrentPage().layout;
    fragment.bindViews(layout);
    fragment.webView = page.webView;
    if (fragment.hostIsTranslation)
    {
      fragment.createHandheldToolbar();
    }
    else
    {
      fragment.tabletToolbar = page.viewHelper;
      TabletToolbar toolbar = fragment.tabletToolbar;
      // The adopted tablet toolbar starts with an empty, closed search bar.
      toolbar.searchBar.input.setText("");
      toolbar.searchBar.setSearchOpen(false);
    }
    // Registered last, so listeners attach to the views and toolbar bound just above.
    fragment.registerListeners();
  }
  
  @Override
  public final void onSwitchFinished()
  {
    SwitcherLayout layout = fragment.swipeHolder.getNextPage().layout;
    layout.findViewById(R.id.demo).setVisibility(View.GONE);
    layout.findViewById(R.id.demo_divider).setVisibility(View.GONE);
    if (!fragment.hostIsTranslation) {
      // On non-translation hosts, the next page's web view is hidden as well.
      fragment.swipeHolder.getNextPage().webView.setVisibility(View.GONE);
    }
  }
}
