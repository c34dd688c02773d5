/*
 * Builds android-app deep-link URIs for each ActionType from the package name, a scheme and a path
 * with query parameters. The scheme is read once from the application's meta-data in the static
 * initializer.
 */
package com.evrivo.analytics;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.torvibex.dictionary.LaunchApplication;

public final class DeepLinks {

	private static final String QUERY = "query";
	private static final String WORLIST = "wordlist";
	private static final String OPEN = "open";
	private static final String BASE = "base";
	private static final String WORD = "word";
	public static final String deepLinkScheme;
	
	static {
		// Runs on first use of the class, so LaunchApplication must already have its instance; the
		// scheme comes from the deep_link_scheme meta-data entry.
		final LaunchApplication launchApplication = LaunchApplication
				.getInstance();
		final Bundle metaData = LaunchApplication.getMetaData(launchApplication);
		deepLinkScheme = metaData.getString("deep_link_scheme");
	}

	public DeepLinks(Context context) {
	}

	/**
	 * Article-style actions open a word within a base, VIEW_DICTIONARY opens the base's word list,
	 * and SHARE and API search for the word. E.g. base de and word Haus give
	 * open?base=de&word=Haus after the package and scheme. Only the word is URI-encoded, not the
	 * base.
	 */
	private static Uri buildUri(ActionType actionType, String base, String word) {
		final String format;
		final String deepLink;
		switch (actionType) {
		case FLASHCARD:
		case FAVOURITES:
		case VIEW_ARTICLE:
			format = "android-app://%s/%s/%s?%s=%s&%s=%s";
			deepLink = String.format(format, LaunchApplication.getInstance()
					.getPackageName(), deepLinkScheme, OPEN, BASE, base, WORD,
					Uri.encode(word));
			break;
		case VIEW_DICTIONARY:
			format = "android-app://%s/%s/%s?%s=%s";
			deepLink = String.format(format, LaunchApplication.getInstance()
					.getPackageName(), deepLinkScheme, WORLIST, BASE, base);
			break;
		case API:
		case SHARE:
			format = "android-app://%s/%s/%s?%s=%s";
			deepLink = String.format(format, LaunchApplication.getInstance()
					.getPackageName(), deepLinkScheme, "search", QUERY, Uri.encode(word));
			break;
		// Reached only for a constant not listed above.
		default:
			throw new IllegalStateException("Unsupported ActionType");
		}
		return Uri.parse(deepLink);
	}

	public final void onStart() {

	}

	public final void onStop() {

	}

	public final void log(ActionType actionType, String base, String word) {
	}

	public final void logOnce(ActionType actionType, String base, String word) {

	}
}
