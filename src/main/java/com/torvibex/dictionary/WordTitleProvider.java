/*
 * Gives the find-on-page hint by asking the brand for its label. The dot flag is true only for a
 * dictionary product whose current translator word the brand reports as not hidden.
 */
package com.torvibex.dictionary;

import android.content.Context;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.ProductType;
import com.evrivo.core.WordItem;

final class WordTitleProvider implements HintProvider {

	private final boolean dictionaryMode;
	final TranslationFragment fragment;

	WordTitleProvider(TranslationFragment fragment) {
		this.fragment = fragment;
		// The product type is read once here and kept for the provider's lifetime.
		dictionaryMode = ProductType.current() == ProductType.DICTIONARY;
	}

	@Override
	public final String getHint(Context context) {
		WordItem currentTerm = null;
		// With no translator there is no current word, so the dot flag is false.
		if (fragment.translator != null) {
			currentTerm = fragment.translator.getCurrentWord();
		}
		boolean dot = dictionaryMode
				&& currentTerm != null
				&& BrandSpecs.getInstance().isNotHidden(currentTerm);
		return BrandSpecs.getInstance().getFindOnPageLabel(context, dot);
	}

}
