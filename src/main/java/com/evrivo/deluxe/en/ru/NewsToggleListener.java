/*
 * Reacts to the news checkbox: stores the new state, reports it as an ENABLE_NEWS or DISABLE_NEWS
 * event under "NEWS", then asks NewsChecker to update with the saved context.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.widget.CompoundButton;

import com.torvibex.component.news.NewsChecker;
import com.torvibex.dictionary.LaunchApplication;

final class NewsToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;
    final Context context;

    NewsToggleListener(SettingsFragment host, Context ctx) {
        this.fragment = host;
        this.context = ctx;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsActivity.setNewsEnabled(isChecked);
        LaunchApplication.getInstance().getEngine().sendEvent("NEWS", isChecked ? "ENABLE_NEWS" : "DISABLE_NEWS");
        // Called last, after the state has been stored and reported.
        NewsChecker.getInstance().update(this.context);
    }
}
