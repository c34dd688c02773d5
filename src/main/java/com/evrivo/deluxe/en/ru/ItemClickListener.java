/*
 * Forwards a row click to the item's onItemClick, so subclass overrides such as the checkbox
 * toggle take effect.
 */
package com.evrivo.deluxe.en.ru;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final SettingsItem item;

    ItemClickListener(SettingsItem settingsItem) {
        this.item = settingsItem;
    }

    @Override
    public final void onClick(View v) {
        this.item.onItemClick();
    }
}
