/*
 * Handles the Yes button of the exit confirmation dialog by finishing the game activity and moving
 * to the current product's MY_DICTIONARIES_PRODUCT screen.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.view.View;

import com.torvibex.dictionary.LaunchApplication;

final class ExitYesListener implements View.OnClickListener {
final ExitConfirmDialog dialog;
final Activity activity;

ExitYesListener(ExitConfirmDialog dialog, Activity activity) {
this.dialog = dialog;
this.activity = activity;
}

@Override
public final void onClick(View v) {
activity.finish();
// The activity is still usable as a context here, because finish() only schedules its destruction.
ScreenNavigator.postOrRun(null, activity, Screen.MY_DICTIONARIES_PRODUCT, LaunchApplication.getCurrentProduct());
}
}
