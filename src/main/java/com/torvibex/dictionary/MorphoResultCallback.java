/*
 * Receives morphology HTML and posts a ShowMorphoResult to the activity's UI thread, so the
 * WebView is only touched there whichever thread calls transform; it returns null because Void
 * requires it.
 */
package com.torvibex.dictionary;

import com.evrivo.deluxe.en.ru.Transformer;

final class MorphoResultCallback implements Transformer<String, Void> {

	final TranslationMorphoFragment fragment;

	MorphoResultCallback(TranslationMorphoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final Void transform(final String content) {
		fragment.getActivity().runOnUiThread(new ShowMorphoResult(this, content));

		return null;
	}
}
