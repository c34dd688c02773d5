/*
 * Pins an activity to the fixed orientation it is currently showing, using the resource
 * configuration and the display rotation together. The object only holds the activity passed to
 * the constructor, and it acts only when lockOrientation is called.
 */
package com.evrivo.deluxe.en.ru.pons_games;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Surface;

public final class OrientationLocker {

    private Activity activity;

    public OrientationLocker(Activity activity) {
        this.activity = activity;
    }

    // Fixes the activity to its current orientation, taking the display rotation into account.
	@SuppressLint("InlinedApi")
    public final void lockOrientation() {
        // Rotation tells the normal and reversed variants of one orientation apart. In landscape,
        // rotation 0 or 90 maps to LANDSCAPE and 180 or 270 to REVERSE_LANDSCAPE. In portrait, 0
        // or 270 maps to PORTRAIT and 90 or 180 to REVERSE_PORTRAIT.
        int rotation = this.activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (this.activity.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                this.activity.setRequestedOrientation(rotation == Surface.ROTATION_0 ||
                        rotation == Surface.ROTATION_90 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                this.activity.setRequestedOrientation(rotation == Surface.ROTATION_0 ||
                        rotation == Surface.ROTATION_270 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            // Any other configuration value leaves the requested orientation untouched.
            default:
                break;
        }
    }
}
