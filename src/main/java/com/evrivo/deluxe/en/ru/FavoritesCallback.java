/*
 * Supplies the import-favourites dialog with its button label and its add action. Pressing add
 * opens FavoritesActivity through ScreenNavigator.startActivityForScreen, so the brand's
 * transition for the stored screen decides whether it stacks on or replaces the host activity.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.content.Intent;

import com.torvibex.dictionary.FavoritesActivity;
import com.evrivo.branding.favourites.ImportFavouritesCallback;
import com.evrivo.branding.favourites.ImportFavouritesDialog;

final class FavoritesCallback implements ImportFavouritesCallback
{
    final Activity activity;
    final Screen screen;

    FavoritesCallback(Activity activity, Screen screen)
    {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void onAddClicked() {
        Intent intent = new Intent(activity, FavoritesActivity.class);
        ScreenNavigator.startActivityForScreen(activity, intent, screen);
    }

    @Override
    public String getButtonText() {
        return ImportFavouritesDialog.getOpenLabel();
    }
}
