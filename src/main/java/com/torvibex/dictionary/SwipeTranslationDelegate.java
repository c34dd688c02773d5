/*
 * Translation backend for the swipe fragment. It forwards display calls to a TranslationView and
 * reports the fragment's view as its content. Only showContent adds logic: after the content is
 * shown, it rebuilds the fragment's state holder from the current word's translate args, and a
 * one-shot favourites flag can turn off swiping and running heads for that content.
 */
package com.torvibex.dictionary;

import android.view.View;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.TranslateArgs;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.translation.AdditionalHtmlInfo;
import com.evrivo.translation.TranslationBase;
import com.evrivo.translation.TranslationView;

import org.json.JSONObject;

final class SwipeTranslationDelegate
  extends TranslationBase
{
  final TranslationSwipeFragment fragment;
  final TranslationView translation;
  
  SwipeTranslationDelegate(TranslationSwipeFragment fragment, ActionBarActivity activity, WordLookupController controller, WebPageSwitcher switcher, SwipeNavigationListener swipeListener, TranslationView translation)
  {
    super(activity, controller, switcher, swipeListener);
    this.fragment = fragment;
    this.translation = translation;
  }
  
  @Override
  public final View getContentView()
  {
    return fragment.getView();
  }
  
  @Override
  public final void openDictionaryAt(int listId, String text)
  {
    translation.openDictionaryAt(listId, text);
  }
  
  @Override
  public final void showContent(String text, AdditionalHtmlInfo info)
  {
    translation.showContent(text, info);
    WordItem current = getCurrentWord();
    // Falls back to empty args when there is no current word or it has no args.
    fragment.stateHolder = (current != null) && (current.getBuffer() != null) ? new TranslateArgs(current.getBuffer()) : new TranslateArgs();
    // The favourites flag is consumed here. Unless the brand is collapsed, swiping and running
    // heads are also turned off.
    if (fragment.stateHolder.isFromFavourites())
    {
      fragment.stateHolder.setFromFavourites(false);
      if (!BrandSpecs.getInstance().isCollapsed())
      {
        fragment.stateHolder.setSwipeAllowed(false);
        fragment.stateHolder.setShowRunningHeads(false);
      }
    }
  }
  
  @Override
  public final void showJson(JSONObject json)
  {
    translation.showJson(json);
  }
  
  @Override
  public final void showWord(WordItem word)
  {
    translation.showWord(word);
  }
  
  @Override
  public final void showWordWithCallback(WordItem word, String first, String second, AdditionalHtmlInfo info)
  {
    translation.showWordWithCallback(word, first, second, info);
  }
  
  @Override
  public final void assertNotCalled()
  {
    translation.assertNotCalled();
  }
  
  @Override
  public final boolean isPageReady()
  {
    // Reports the page as ready without checking anything.
    return true;
  }
  
  @Override
  public final void reload()
  {
    translation.reload();
  }
  
  @Override
  public final void throwIfUnsupported()
  {
    translation.throwIfUnsupported();
  }
}
