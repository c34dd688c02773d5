package com.evrivo.core.list;

import com.torvibex.ActionBarActivity;

/** Holds the activity a list row acts for. */
class ActivityOwner {
    final ActionBarActivity activity;

    ActivityOwner(ActionBarActivity activity) {
        this.activity = activity;
    }
}
