/*
 * Moves the translation view to the neighbouring word when the user swipes, as long as swiping is
 * enabled. The neighbour pair comes from the dictionary, with a special source tried first for
 * words opened from favourites. The neighbour becomes the current word and the page slides. The
 * result listener is told, and the fragment reloads from a bundle that keeps the incoming flags.
 * On a translation host the menu and icon are refreshed afterwards.
 */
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
  
  public SwipeNavigationListener(TranslationSwipeFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onSlide(boolean left, float offset)
  {
    if (fragment.isSwipeEnabled())
    {
      WordItem current = fragment.translator.getCurrentWord();
      WordItem neighbor = null;
      Pair neighbors;
      if (current.getBuffer().isFromFavourites())
      {
        // Words from favourites first try hasSpellingSupport for the pair and fall back to the
        // dictionary's neighbours when it returns null.
        neighbors = fragment.hasSpellingSupport(current);
        if (neighbors == null) {
          neighbors = fragment.catalog.getDictionary().getNeighborsPair(current);
        }
      }
      else
      {
        neighbors = fragment.catalog.getDictionary().getNeighborsPair(current);
      }
      if (neighbors != null)
      {
        // A left swipe takes the pair's second element, and any other swipe takes the first.
        if (left) {
          neighbor = (WordItem)neighbors.second;
        } else {
          neighbor = (WordItem)neighbors.first;
        }
      }
      // With no neighbour the page does not move, but the menu refresh below still runs.
      if (neighbor != null)
      {
        fragment.setCurrentWord(neighbor);
        fragment.swipeHolder.slidePage(left, offset);
        // The neighbour gets translate args built from the current word's args.
        neighbor.setBuffer(new TranslateArgs(current.getBuffer()));
        ResultCallback listener = fragment.catalog.getListener();
        if (listener != null) {
          listener.onWordFound(neighbor);
        }
        Bundle bundle = new Bundle();
        // Only the "flags" bundle is carried over from the fragment's arguments into the new item
        // bundle.
        if (fragment.arguments.containsKey("flags")) {
          bundle.putBundle("flags", fragment.arguments.getBundle("flags"));
        }
        fragment.loadFromBundle(DictionaryUtils.createItemBundle(neighbor, bundle));
      }
      if (fragment.hostIsTranslation)
      {
        fragment.activity.supportInvalidateOptionsMenu();
        if (!BrandSpecs.getInstance().isHomeEnabled(fragment.activity)) {
          // When the brand has no home button, the action bar icon is set to the current product's
          // app icon.
          fragment.activity.getSupportActionBar().setIcon(LaunchApplication.getCurrentProduct().getAppIconResId());
        }
      }
    }
  }
}
