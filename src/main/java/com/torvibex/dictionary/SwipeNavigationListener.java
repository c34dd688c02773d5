package com.torvibex.dictionary;

import android.os.Bundle;
import android.util.Pair;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.TranslateArgs;
import com.evrivo.core.ResultCallback;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.widget.SwipeCallback;

public final class SwipeNavigationListener
  implements SwipeCallback
{
  final TranslationSwipeFragment fragment;
  
  public SwipeNavigationListener(TranslationSwipeFragment paramTranslationSwipeFragment)
  {
    fragment = paramTranslationSwipeFragment;
  }
  
  @Override
  public final void onSlide(boolean paramBoolean, float paramFloat)
  {
    if (fragment.isSwipeEnabled())
    {
      WordItem localWordItem1 = fragment.translator.getCurrentWord();
      WordItem localWordItem2 = null;
      Pair localPair;
      if (localWordItem1.getBuffer().isFromFavourites())
      {
        localPair = fragment.hasSpellingSupport(localWordItem1);
        if (localPair == null) {
          localPair = fragment.catalog.getDictionary().getNeighborsPair(localWordItem1);
        }
      }
      else
      {
        localPair = fragment.catalog.getDictionary().getNeighborsPair(localWordItem1);
      }
      if (localPair != null)
      {
        if (paramBoolean) {
          localWordItem2 = (WordItem)localPair.second;
        } else {
          localWordItem2 = (WordItem)localPair.first;
        }
      }
      if (localWordItem2 != null)
      {
        fragment.setCurrentWord(localWordItem2);
        fragment.swipeHolder.slidePage(paramBoolean, paramFloat);
        localWordItem2.setBuffer(new TranslateArgs(localWordItem1.getBuffer()));
        ResultCallback localWordFoundListener = fragment.catalog.getListener();
        if (localWordFoundListener != null) {
          localWordFoundListener.onWordFound(localWordItem2);
        }
        Bundle localBundle = new Bundle();
        if (fragment.arguments.containsKey("flags")) {
          localBundle.putBundle("flags", fragment.arguments.getBundle("flags"));
        }
        fragment.loadFromBundle(DictionaryUtils.createItemBundle(localWordItem2, localBundle));
      }
      if (fragment.hostIsTranslation)
      {
        fragment.activity.supportInvalidateOptionsMenu();
        if (!BrandSpecs.getInstance().isHomeEnabled(fragment.activity)) {
          fragment.activity.getSupportActionBar().setIcon(LaunchApplication.getCurrentProduct().getAppIconResId());
        }
      }
    }
  }
}
