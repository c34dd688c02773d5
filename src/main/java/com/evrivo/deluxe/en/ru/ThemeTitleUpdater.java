/*
 * Callback after a theme choice: rewrites the row title as the themes title, " - " and the
 * selected theme, then reapplies the theme color to the row.
 */
package com.evrivo.deluxe.en.ru;

final class ThemeTitleUpdater implements Runnable {
    final ThemeClickListener owner;

    ThemeTitleUpdater(ThemeClickListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        this.owner.titleView.setText(this.owner.fragment.getString(R.string.settings_themes_title) + " - " + this.owner.themes.getSelectedTheme());
        this.owner.themes.applyThemeColor(false, this.owner.rowView);
    }
}
