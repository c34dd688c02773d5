package com.torvibex.dictionary;

import android.view.View;

final class HistoryFilterButtonListener implements View.OnClickListener {
    final HistoryActivity activity;

    HistoryFilterButtonListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showFilterMenu();
    }
}
