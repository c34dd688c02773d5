/*
 * Wipes every entry in the TEST_MODE_PREFS file, including both checkbox values that
 * TestModeDialog loads, then closes the dialog. The next dialog therefore opens with stored
 * defaults of false.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.torvibex.ActionBarActivity;

final class ResetClickListener implements View.OnClickListener {
    final TestModeDialog dialog;
    final ActionBarActivity activity;

    ResetClickListener(TestModeDialog dialog, ActionBarActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final SharedPreferences prefs =
                activity.getSharedPreferences("TEST_MODE_PREFS", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the cleared file is on disk before the dialog is
        // dismissed.
        prefs.edit().clear().commit();
        dialog.dismiss();
    }
}
