/*
 * Translation host for the favorites screen: word removal is ignored, and showing a word only
 * moves the favorites list selection to that item.
 */
package com.torvibex.dictionary;

import com.evrivo.core.WordItem;

final class FavoritesItemListener extends DefaultTranslationHost
{
  final FavoritesActivity activity;

  FavoritesItemListener(FavoritesActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void removeWord(WordItem item)
  {
  }

  @Override
  public final void showWord(WordItem item)
  {
    this.activity.favoritesList.updateSelection(item);
  }
}
