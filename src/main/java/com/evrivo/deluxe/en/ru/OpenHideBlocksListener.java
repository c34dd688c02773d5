/*
 * Click handler that opens SettingsHideBlocksActivity the same way OpenFontSettingsListener opens
 * the font screen: activity context for the Intent, ProductInfo.CONTAINER as extra "w", and a
 * start through the fragment.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Intent;
import android.view.View;

import com.torvibex.ProductInfo;
import com.torvibex.dictionary.SettingsHideBlocksActivity;

final class OpenHideBlocksListener implements View.OnClickListener {
    final SettingsFragment fragment;

    OpenHideBlocksListener(SettingsFragment host) {
        this.fragment = host;
    }

    @Override
    public final void onClick(View v) {
        SettingsFragment settingsFragment = this.fragment;
        Intent intent = new Intent(this.fragment.getActivity(), SettingsHideBlocksActivity.class);
        this.fragment.getActivity();
        settingsFragment.startActivity(intent.putExtra("w", ProductInfo.CONTAINER));
    }
}
