/*
 * Supplies the completion button's text and is told when that button is clicked.
 */
package com.evrivo.branding.favourites;

public interface ImportFavouritesCallback {

    String getButtonText();

    void onAddClicked();
}
