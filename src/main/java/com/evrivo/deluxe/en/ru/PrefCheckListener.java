/*
 * Saves every checked change of a CheckboxSettingsItem under its prefKey with apply(), which
 * updates memory at once and writes to disk in the background.
 */
package com.evrivo.deluxe.en.ru;

import android.widget.CompoundButton;

final class PrefCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CheckboxSettingsItem item;

    PrefCheckListener(CheckboxSettingsItem checkboxItem) {
        this.item = checkboxItem;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.item.prefs.edit().putBoolean(this.item.prefKey, isChecked).apply();
    }
}
