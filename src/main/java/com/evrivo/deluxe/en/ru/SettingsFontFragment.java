/*
 * Loads and stores list text size and article font size, and hosts the font settings panel. Both
 * ranges come from BrandSpecs and are fixed once, in the static initializer. The two load methods
 * first move values saved in an old format onto the current scale, then read the stored value, use
 * a brand default when none is stored, and clamp the result into range. The fragment itself builds
 * its view through a FontSettingsPage, applies theme colors when it is created and each time it
 * starts, and saves the page in onPause.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

public class SettingsFontFragment extends Fragment {

	/**
	 * Set in onCreateView and then used by updateFontPreview to apply theme colors.
	 */
	private View scrollView = null;
	private FontSettingsPage fontSettings = new FontSettingsPage();

	/** The minimum list text size. */
	static final float minListTextSize = BrandSpecs.getInstance().getScaledFontSize();
	/** The maximum list text size. */
	static final float maxListTextSize = BrandSpecs.getInstance().getScaledMaxFontSize(); 
	/** The number of steps in range minListTextSize and maxListTextSize. */
	static final int listTextSizeSteps;
	
	/** The minimum font size. */
	static final int minFontSize;
	/** The maximum font size. */
	static final int maxFontSize;
	static
	{
		// Number of whole steps between the list size limits, rounded up. With limits of 14.0 and
		// 22.5, for example, ceil(8.5) gives 9 steps.
		listTextSizeSteps = (int)Math.ceil(SettingsFontFragment.maxListTextSize - SettingsFontFragment.minListTextSize);

		minFontSize = BrandSpecs.getInstance().getSizePercent();
		maxFontSize = BrandSpecs.getInstance().getMaxSizePercent();
	}

	/**
	 * Maps x from the range [a1, a2] onto [b1, b2]. The arithmetic is done in float, so fractional
	 * results survive. For example, x=21 with a range of 12..30 mapped onto 14..24 gives
	 * 9*10/18+14 = 19.0.
	 */
	private static float linearInterpolate(int x, int a1, int a2, float b1, float b2)
	{
		return (x - a1) * (b2 - b1) / (a2 - a1) + b1;
	}

	private static void migrateLegacySettings(SharedPreferences sp)
	{
		// The migration runs only while the new list_text_size key is absent. Once that key has
		// been written, later loads skip all of it.
		if (!sp.contains("list_text_size"))
		{
			SharedPreferences.Editor editor = sp.edit();
			SharedPreferences settings = LaunchApplication.getInstance().getSharedPreferences("Settings", Context.MODE_PRIVATE);

			// Legacy values kept in the separate "Settings" file are first copied into sp with
			// commit. The write is synchronous, so the contains check below already sees them, and
			// the same editor is reused afterwards.
			if (settings.contains("text_size"))
			{
				editor
					.putInt("text_size", settings.getInt("text_size", -1))
					.putInt("font_size", settings.getInt("font_size", -1))
					.commit();

				//clear pref from "Settings" file
				settings.edit().remove("text_size").remove("font_size").apply();
			}

			if (sp.contains("text_size"))
			{
				final int OLD_MIN_LIST_TEXT_SIZE = 12;
				final int OLD_MAX_LIST_TEXT_SIZE = 30;
				// The old list size is always removed. A new list_text_size is written only when
				// the old value is positive; it is rescaled from the old 12..30 range to the brand
				// range.
				int textSize = sp.getInt("text_size", -1);
				editor.remove("text_size");
				if (textSize > 0)
					editor.putFloat("list_text_size", linearInterpolate(textSize, OLD_MIN_LIST_TEXT_SIZE, OLD_MAX_LIST_TEXT_SIZE, minListTextSize, maxListTextSize));

				final int OLD_MIN_FONT_SIZE = 50;
				final int OLD_MAX_FONT_SIZE = 270;
				int fontSize = sp.getInt("font_size", -1);
				// The font percent is rescaled from the old 50..270 range and rounded. For
				// example, 160 sits halfway, so on a 60..200 range it becomes 130.
				if (fontSize > 0)
					editor.putInt("font_size", Math.round(linearInterpolate(fontSize, OLD_MIN_FONT_SIZE, OLD_MAX_FONT_SIZE, minFontSize, maxFontSize)));

				// apply updates the in-memory preferences right away, so the reads that follow in
				// loadListTextSize and loadFontSize already see the migrated values.
				editor.apply();
			}
		}
	}

	public static float loadListTextSize(SharedPreferences sp)
	{
		migrateLegacySettings(sp);
		// When nothing is stored, the brand's getIconSize value is used. It is clamped into range
		// like a stored value.
		float listTestSize = sp.getFloat("list_text_size", BrandSpecs.getInstance().getIconSize());
		if(listTestSize < minListTextSize)
			listTestSize = minListTextSize;
		else if(listTestSize > maxListTextSize)
			listTestSize = maxListTextSize;
		return listTestSize;
	}

	public static int loadFontSize(SharedPreferences sp)
	{
		migrateLegacySettings(sp);
		// When nothing is stored, the brand's getLayoutWidth value is used, then it is clamped
		// into the percent range.
		int fontSize = sp.getInt("font_size", BrandSpecs.getInstance().getLayoutWidth());
		if(fontSize < minFontSize)
			fontSize = minFontSize;
		else if(fontSize > maxFontSize)
			fontSize = maxFontSize;
		return fontSize;
	}

	private void updateFontPreview()
	{
		// With no theme override, nothing is recolored. Otherwise the scroll view and the article
		// font preview are themed; the preview is found by its resource name "articlefontw".
		ThemeSelector theme = BrandSpecs.getInstance().getThemeOverride();
		if (theme != null)
			theme.applyThemeColor(false, scrollView).applyThemeColor(false, fontSettings.rootView.findViewById(ResourceUtils.getIdResourceId("articlefontw")));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		fontSettings.applyContainerStyles();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// The view comes from the FontSettingsPage, so the scroll view below is looked up inside
		// that page's layout.
		View view = fontSettings.createView(inflater);

		scrollView = view.findViewById(R.id.scroll);
		updateFontPreview();

		return view;
	}

	@Override
	public void onPause() {
		// The page's settings are saved every time the fragment pauses, before the superclass
		// call.
		fontSettings.saveSettings();
		super.onPause();
	}


	@Override
	public void onStart() {
		super.onStart();
		// Runs again on every start, so the theme colors are applied anew each time the fragment
		// starts.
		updateFontPreview();
	}
}
