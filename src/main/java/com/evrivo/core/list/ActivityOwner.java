package com.evrivo.core.list;

import android.app.Activity;

/** Holds the activity a list row acts for. */
class ActivityOwner {
    final Activity activity;

    ActivityOwner(Activity activity) {
        this.activity = activity;
    }
}
