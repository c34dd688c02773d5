/*
 * Import-favourites callback that labels its button with the import dialog's open label. When add
 * is clicked, it opens FavoritesActivity with the current product under the extra key "w".
 */
package com.torvibex.dictionary;

import android.content.Intent;

import com.torvibex.ProductInfo;
import com.evrivo.branding.favourites.ImportFavouritesCallback;
import com.evrivo.branding.favourites.ImportFavouritesDialog;

final class FavoritesLauncher
  implements ImportFavouritesCallback
{
  final WordsActivity activity;
  
  FavoritesLauncher(WordsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final String getButtonText()
  {
    return ImportFavouritesDialog.getOpenLabel();
  }
  
  @Override
  public final void onAddClicked()
  {
    activity.startActivity(new Intent(activity, FavoritesActivity.class).putExtra("w", ProductInfo.PRODUCT));
  }
}
