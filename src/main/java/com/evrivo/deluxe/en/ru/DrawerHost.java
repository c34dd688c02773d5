/*
 * Lets drawer code read the hosting activity's current Screen and report selections.
 */
package com.evrivo.deluxe.en.ru;

public interface DrawerHost {

    Screen getType();

    void onItemSelected2(DrawerItem item);
}
