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
  
  SwipeTranslationDelegate(TranslationSwipeFragment paramTranslationSwipeFragment, ActionBarActivity paramActionBarActivity, WordLookupController paramWordLookupController, WebPageSwitcher paramWebPageSwitcher, SwipeNavigationListener paramSwipeNavigationListener, TranslationView paramTranslationView)
  {
    super(paramActionBarActivity, paramWordLookupController, paramWebPageSwitcher, paramSwipeNavigationListener);
    fragment = paramTranslationSwipeFragment;
    translation = paramTranslationView;
  }
  
  @Override
  public final View getContentView()
  {
    return fragment.getView();
  }
  
  @Override
  public final void openDictionaryAt(int paramInt, String paramString)
  {
    translation.openDictionaryAt(paramInt, paramString);
  }
  
  @Override
  public final void showContent(String paramString, AdditionalHtmlInfo paramAdditionalHtmlInfo)
  {
    translation.showContent(paramString, paramAdditionalHtmlInfo);
    WordItem localWordItem = getCurrentWord();
    fragment.stateHolder = (localWordItem != null) && (localWordItem.getBuffer() != null) ? new TranslateArgs(localWordItem.getBuffer()) : new TranslateArgs();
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
  public final void showJson(JSONObject paramJSONObject)
  {
    translation.showJson(paramJSONObject);
  }
  
  @Override
  public final void showWord(WordItem paramWordItem)
  {
    translation.showWord(paramWordItem);
  }
  
  @Override
  public final void showWordWithCallback(WordItem paramWordItem, String paramString1, String paramString2, AdditionalHtmlInfo paramAdditionalHtmlInfo)
  {
    translation.showWordWithCallback(paramWordItem, paramString1, paramString2, paramAdditionalHtmlInfo);
  }
  
  @Override
  public final void assertNotCalled()
  {
    translation.assertNotCalled();
  }
  
  @Override
  public final boolean isPageReady()
  {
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
