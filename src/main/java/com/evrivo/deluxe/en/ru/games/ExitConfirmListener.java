/*
 * Handles the Yes button of the exit dialog by finishing the game activity and asking
 * ScreenNavigator to open the my-dictionaries screen for the current product.
 */
package com.evrivo.deluxe.en.ru.games;

import android.app.Activity;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.ScreenNavigator;

final class ExitConfirmListener implements View.OnClickListener
{
    final ExitGameDialog dialog;
    final Activity activity;

    ExitConfirmListener(ExitGameDialog dialog, Activity activity)
    {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.finish();
        // The cast throws unless the dialog was built with an activity of this ActionBarActivity
        // type.
        ActionBarActivity activity1 = (ActionBarActivity)activity;
        ScreenNavigator.postOrRun(null, activity1, Screen.MY_DICTIONARIES_PRODUCT, LaunchApplication.getCurrentProduct());
    }
}
