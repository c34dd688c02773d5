/*
 * Opens SettingsMyViewActivity from the host, passing the host's launch mode as extra "w", whereas
 * OpenMyViewRunnable passes ProductInfo.CONTAINER.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Intent;

import com.torvibex.ActionBarActivity;

final class MyViewLauncher implements Runnable {
    final ActionBarActivity activity;

    MyViewLauncher(ActionBarActivity host) {
        this.activity = host;
    }

    @Override
    public final void run() {
        this.activity.startActivity(new Intent(this.activity, SettingsMyViewActivity.class).putExtra("w", this.activity.getLaunchMode()));
    }
}
