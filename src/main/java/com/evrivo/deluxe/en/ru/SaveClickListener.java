/*
 * Saves the two test-mode checkbox states to TEST_MODE_PREFS under the keys TestModeDialog reads
 * when it is built. If the news option is on, it runs a news check at once, then closes the
 * dialog.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.component.news.NewsChecker;

final class SaveClickListener implements View.OnClickListener {
    final TestModeDialog dialog;
    final ActionBarActivity activity;

    SaveClickListener(TestModeDialog dialog, ActionBarActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final SharedPreferences prefs =
                activity.getSharedPreferences("TEST_MODE_PREFS", Context.MODE_PRIVATE);
        prefs.edit()
                .putBoolean("KEY_NEWS_DEVEL", dialog.newsDevelCheckBox.isChecked())
                .putBoolean("TEST_PURCHASES_DEVEL", dialog.testPurchasesCheckBox.isChecked())
                .apply();
        // Reads the checkbox again rather than the saved value; both are the same at this point.
        if (dialog.newsDevelCheckBox.isChecked()) {
            NewsChecker.getInstance().check(activity);
        }
        dialog.dismiss();
    }
}
