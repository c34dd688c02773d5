/*
 * Click handler that flips the fragment's news checkbox; setChecked then fires whatever change
 * listener that box has.
 */
package com.evrivo.deluxe.en.ru;

import android.view.View;

final class ToggleCheckClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    ToggleCheckClickListener(SettingsFragment host) {
        this.fragment = host;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.newsCheckBox.setChecked(!this.fragment.newsCheckBox.isChecked());
    }
}
