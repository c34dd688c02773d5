/*
 * Navigation bar built from the history action-bar layout. The layout is inflated without a
 * parent, so a caller must add its view, as SearchActionBarHolder does.
 */
package com.torvibex.dictionary;

import android.view.LayoutInflater;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.R;

final class HistoryActionBar extends NavigationActionBar {
    private HistoryActionBar(ActionBarActivity activity, NavigationListener navListener) {
        super(activity, LayoutInflater.from(activity).inflate(R.layout.actionbar_in_history, null), navListener, (byte) 0);
    }

    HistoryActionBar(ActionBarActivity activity, NavigationListener navListener, byte b) {
        this(activity, navListener);
    }
}
