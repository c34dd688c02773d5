/*
 * A branding that sets its layout flags to true and adjusts text for engine titles starting with
 * "WAHRIG". The name and subtitle methods read the same localized title and split it at that
 * prefix. A title "WAHRIG Extra" gives the name "WAHRIG" and the subtitle "Extra". Send intents
 * get a subject built from the product name and version unless the body contains a question mark.
 * The text color comes back as a CSS fragment for white text with a density-tuned outline.
 */
package com.evrivo.branding;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.error.WordSource;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Language;
import com.evrivo.core.WordItem;
import com.evrivo.core.persistent.WordListTable;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

public final class OutlinedTextBranding extends BrandSpecs {
	@Override
	public final boolean isCollapsed() {
		return true;
	}

	@Override
	public final boolean isCloudSync() {
		return true;
	}

	@Override
	public final int[] getSubstitutionIds() {
		// Returns a new array on each call, so a caller can modify it without changing later
		// results.
		return new int[]{0, 2};
	}
	
	@Override
	public final boolean isSplitPane() {
		return true;
	}

	@Override
	public final Boolean isPrimaryCheck() {
		return true;
	}

	@Override
	public final boolean isSearchInline() {
		return true;
	}

	@Override
	public final boolean isContainerLocked() {
		return true;
	}

	@Override
	public final boolean isHeaderSticky() {
		return true;
	}

	@Override
	public final boolean isMorphoVisible() {
		return true;
	}

	@Override
	public final String getBaseFontSize() {
		return "14pt";
	}

	@Override
	public final String getBackgroundColor() {
		return "transparent";
	}

	@Override
	public final Intent createSendIntent(
		final Context context,
		final String body
	) {
		final Intent intent = super.createSendIntent(context, body);

		// A body containing a question mark gets no subject here; any other body has EXTRA_SUBJECT
		// set to the formatted title.
		if (!body.contains("?")) {
			final String subject = ResourceUtils.getFormattedString(
				"about_title_wahrig",
				new Object[]{
					LaunchApplication.getCurrentProduct().localizeText(" ", true),
					LaunchApplication.getVersionName()
				}
			);
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		return intent;
	}

	@Override
	public final String formatMorphTitle(final Context context, final WordSource ws) {
		// Fills the string resource's placeholder with a resource string looked up by name; the
		// word source is not consulted.
		return context.getString(
			R.string.shdd_translate_morph_title,
			ResourceUtils.getStringValue("wahrig_morpho_title")
		);
	}

	@Override
	public final String getDictionaryName(
		final Dictionary dic,
		final ActionBarActivity activity
	) {
		final String title = dic.getEngineInfo().getLocalizedText(Language.getCurrentId(), 1);
		// Any title with the prefix collapses to the bare prefix, and getSubtitle returns the
		// remainder; other titles pass through unchanged.
		if (title.startsWith("WAHRIG")) {
			return "WAHRIG";
		}
		return title;
	}

	@Override
	public final String getSubtitle(
		final Dictionary dic,
		final ActionBarActivity activity,
		final WordItem wi
	) {
		final String title = dic.getEngineInfo().getLocalizedText(Language.getCurrentId(), 1);
		if (title.startsWith("WAHRIG")) {
			// Removes the prefix and trims whitespace, so "WAHRIG  Extra " becomes "Extra", and a
			// title equal to the prefix gives an empty string.
			return title.substring("WAHRIG".length()).trim();
		}
		// Titles without the prefix have no subtitle, so null is returned.
		return null;
	}

	@Override
	public final String getWordText(final WordItem wi) {
		// Joins the headword and the title into one string using the word list table's path
		// encoding.
		return WordListTable.encodePath(new String[]{wi.getHeadword(), wi.getTitle()});
	}

	@Override
	public final String getDefaultColor(boolean isTablet) {
		// thinner, darker outline on high-density screens
		final String outlineWidth  = (com.torvibex.dictionary.LaunchApplication.getAppResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XXHIGH) ? "0.7px" : "1px";
		// The shadow color uses the same density test as the width, so the two always switch
		// together.
		final String shadowColor = (com.torvibex.dictionary.LaunchApplication.getAppResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XXHIGH) ? "#747474" : "#9f9f9f";

		// The fragment begins with " white;" and then appends a text-shadow of eight offsets: four
		// along the axes and four diagonal, each one outline width long. At 1px, for example, the
		// first offset is "0 1px #9f9f9f".
		return " white; text-shadow: 0 " + outlineWidth + " " + shadowColor
				+ ", " + outlineWidth + " 0 " + shadowColor
				+ ", -" + outlineWidth + " 0 " + shadowColor
				+ ", 0 -" + outlineWidth + " " + shadowColor
				+ ", " + outlineWidth + " " + outlineWidth + " " + shadowColor
				+ ", -" + outlineWidth + " -" + outlineWidth + " " + shadowColor
				+ ", -" + outlineWidth + " " + outlineWidth + " " + shadowColor
				+ ", " + outlineWidth + " -" + outlineWidth + " " + shadowColor;
	}
}
