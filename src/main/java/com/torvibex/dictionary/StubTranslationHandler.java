/*
 * TranslationView subclass whose overrides all ignore their input. Display, navigation, content,
 * JSON and reload calls do nothing. getContentView returns null and isPageReady returns false.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.webkit.WebView;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.translation.AdditionalHtmlInfo;
import com.evrivo.translation.TranslationView;

import org.json.JSONObject;

final class StubTranslationHandler extends TranslationView {

	final TranslationFragment fragment;

	StubTranslationHandler(TranslationFragment fragment, ActionBarActivity activity,
			WordLookupController lookupController, WebView view) {
		super(activity, lookupController, view);
		this.fragment = fragment;
	}

	@Override
	public final void openDictionaryAt(int dacsId, String word) {
	}

	@Override
	public final void showWord(WordItem word) {
	}

	@Override
	public final void showWordWithCallback(WordItem word, String html, String header,
			AdditionalHtmlInfo callback) {
	}

	/**
	 * Callers get null here, so any code that uses the content view must cope with its absence.
	 */
	@Override
	public View getContentView() {
		return null;
	}

	@Override
	public void showContent(String html, AdditionalHtmlInfo callback) {
	}

	@Override
	public void showJson(JSONObject json) {
	}

	/**
	 * Always false, so the page is never reported ready through this handler.
	 */
	@Override
	public boolean isPageReady() {
		return false;
	}

	@Override
	public void reload() {
	}

}
