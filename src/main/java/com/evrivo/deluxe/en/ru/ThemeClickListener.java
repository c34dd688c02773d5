/*
 * Opens the theme picker over the fragment's activity, which must be an ActionBarActivity for the
 * cast, with a ThemeTitleUpdater callback; the title and row views are held here so that the
 * updater can refresh them.
 */
package com.evrivo.deluxe.en.ru;

import android.view.View;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;

final class ThemeClickListener implements View.OnClickListener {
    final SettingsFragment fragment;
    final ThemeSelector themes;
    final TextView titleView;
    final View rowView;

    ThemeClickListener(SettingsFragment settingsFragment, ThemeSelector selector, TextView title, View row) {
        this.fragment = settingsFragment;
        this.themes = selector;
        this.titleView = title;
        this.rowView = row;
    }

    @Override
    public final void onClick(View v) {
        this.themes.showThemePicker((ActionBarActivity) this.fragment.getActivity(), new ThemeTitleUpdater(this));
    }
}
