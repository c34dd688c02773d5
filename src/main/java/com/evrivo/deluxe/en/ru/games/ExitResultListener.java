/*
 * Handles the exit icon on the results dialog: it finishes the quiz activity and opens the
 * my-dictionaries screen for the current product through ScreenNavigator.
 */
package com.evrivo.deluxe.en.ru.games;

import android.app.Activity;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.ScreenNavigator;

final class ExitResultListener implements View.OnClickListener
{
    final ResultDialog resultDialog;
    final Activity activity;

    ExitResultListener(ResultDialog resultDialog, Activity activity)
    {
        this.resultDialog = resultDialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.finish();
        // The cast requires the activity to be an instance of this ActionBarActivity class.
        ActionBarActivity activity2 = (ActionBarActivity)activity;
        ScreenNavigator.postOrRun(null, activity2, Screen.MY_DICTIONARIES_PRODUCT, LaunchApplication.getCurrentProduct());
    }
}
