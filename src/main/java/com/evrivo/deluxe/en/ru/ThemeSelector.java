package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.dialogs.CommonDialog;
import com.evrivo.deluxe.en.ru.dialogs.DialogBuilder;

public class ThemeSelector {

	final Theme[] themes;
	Theme selectedTheme;
    private boolean locked;

    /**
	 * Creates new theme selector.
	 *
	 * @param themes themes that will show up in the theme picker;
     *               the first one is used when no theme was saved
	 */
	public ThemeSelector(final Theme... themes) {
		this.themes = themes;

		SharedPreferences prefs = PrefsCategory.Themes.getPrefs();
		String themeKey = prefs.getString("t", themes[0].key);

		for (Theme theme : themes) {
			if (theme.key.equals(themeKey)) {
				selectedTheme = theme;
				break;
			}
		}

		if (selectedTheme == null) {
			selectedTheme = themes[0];
		}
	}

	public int getActionBarColorRes() {
		return selectedTheme.actionBarColorRes;
	}

	public ThemeSelector applyBackground(View background) {
		final Context ctx = background.getContext();
		background.setBackgroundColor(ctx.getResources().getColor(getActionBarColorRes()));
		return this;
	}

	public final ThemeSelector applyThemeColor(boolean force, View view) {
		if (!locked || force) {
            final Context ctx = view.getContext();
            view.setBackgroundColor(ctx.getResources().getColor(selectedTheme.backgroundColorRes));

            //list views also need their cache color hint to match the background
            if (view instanceof ListView) {
                ListView lv = (ListView) view;
                lv.setCacheColorHint(LaunchApplication.getInstance().getResources().getColor(selectedTheme.backgroundColorRes));
            }
        }

		return this;
	}

	/**
	 * Shows theme picker dialog.
	 *
	 * @param callback callback that's executed on selecting theme
	 */
	public final void showThemePicker(ActionBarActivity activity, Runnable callback) {
		CommonDialog.create(activity,
                        new DialogBuilder()
                        .setAdapter(
                                new ArrayAdapter(activity, android.R.layout.simple_list_item_single_choice, android.R.id.text1, themes),
                                new SelectedThemeIndexCallable(this).getSelectedIndex(),
                                new ThemeItemClickListener(this, callback)
                        )
                ).show();
	}

	public final void selectTheme(final Theme theme) {
		PrefsCategory.Themes.getPrefs().edit().putString("t", theme.key).commit();
		selectedTheme = theme;
	}

	public final int getThemeCount() {
		return themes.length;
	}

	public final Theme getSelectedTheme() {
		return selectedTheme;
	}

	public final void lock() {
		locked = true;
	}
}
