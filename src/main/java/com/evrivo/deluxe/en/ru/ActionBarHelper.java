package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class ActionBarHelper {
    private ActionBarHelper() {
    }

    /** With a transparent up indicator the home icon is moved to the start edge of the action bar. */
    public static void adjustHomeMargin(View home, Activity activity) {
        if (home != null && home.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) home.getLayoutParams();
            params.leftMargin = 0;
            home.setLayoutParams(params);
        }
    }
}
