/*
 * Runnable that starts SettingsMyViewActivity from the settings fragment with
 * ProductInfo.CONTAINER as extra "w", unlike MyViewLauncher, which passes its host's launch mode.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Intent;

import com.torvibex.ProductInfo;

final class OpenMyViewRunnable implements Runnable {
    final SettingsFragment fragment;

    OpenMyViewRunnable(SettingsFragment host) {
        this.fragment = host;
    }

    @Override
    public final void run() {
        SettingsFragment settingsFragment = this.fragment;
        Intent intent = new Intent(this.fragment.getActivity(), SettingsMyViewActivity.class);
        this.fragment.getActivity();
        settingsFragment.startActivity(intent.putExtra("w", ProductInfo.CONTAINER));
    }
}
