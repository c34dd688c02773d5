/*
 * Click handler that opens SettingsFontActivity, using the fragment's activity as the Intent
 * context and ProductInfo.CONTAINER as extra "w"; the start goes through the fragment's
 * startActivity.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Intent;
import android.view.View;

import com.torvibex.ProductInfo;

final class OpenFontSettingsListener implements View.OnClickListener {
    final SettingsFragment fragment;

    OpenFontSettingsListener(SettingsFragment host) {
        this.fragment = host;
    }

    @Override
    public final void onClick(View v) {
        SettingsFragment settingsFragment = this.fragment;
        Intent intent = new Intent(this.fragment.getActivity(), SettingsFontActivity.class);
        this.fragment.getActivity();
        settingsFragment.startActivity(intent.putExtra("w", ProductInfo.CONTAINER));
    }
}
