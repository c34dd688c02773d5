/*
 * Adapts TranslationView for the morphology fragment. Nearly all navigation hooks do nothing and
 * isPageReady always reports false, so only showContent has an effect. showContent forwards HTML
 * to the fragment's listener unless the activity is finishing, and getContentView reports the
 * fragment's root view as the content view.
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

final class MorphoTranslationCallback extends TranslationView {
	final TranslationMorphoFragment fragment;

	MorphoTranslationCallback(TranslationMorphoFragment fragment, ActionBarActivity activity, WordLookupController lookupController, WebView webView) {
		super(activity, lookupController, webView);
		this.fragment = fragment;
	}

	@Override
	public final View getContentView() {
		return fragment.getView();
	}

	@Override
	public final void showJson(JSONObject json) {}

	@Override
	public final void reload() {}

	@Override
	public final void openDictionaryAt(int dictionary, String query) {}

	@Override
	public final void showWord(WordItem word) {}

	@Override
	public final void showWordWithCallback(WordItem word, final String jsonCommand, final String successCallback, final AdditionalHtmlInfo addInfo) {}

	@Override
	public final boolean isPageReady() {
		return false;
	}

	@Override
	public final void showContent(String content, AdditionalHtmlInfo addInfo) {
		// HTML is dropped once the activity is finishing, so nothing is shown on a screen that is
		// being torn down.
		if (!fragment.activity.isFinishing()) {
			fragment.listener.showHtml(content);
		}
	}
}
