/*
 * Runnable posted by JsBridge.translate that turns a word and a style reference into a dict: URL
 * for the host to handle. The reference is a prefix character followed by a style index. The
 * language of that style, swapped back from its stored byte order, becomes the lang parameter,
 * except in IrregularVerbsHtmlActivity, which always uses English. Separator characters are
 * removed from the word.
 */
package com.evrivo.translation;

import com.evrivo.core.Language;
import com.evrivo.deluxe.en.ru.irr_verbs.IrregularVerbsHtmlActivity;
import com.evrivo.deluxe.en.ru.util.DictionaryUtils;

final class TranslateRunnable implements Runnable {
	final JsBridge owner;
	final String text;
	final String lang;

	TranslateRunnable(JsBridge owner, String text, String lang) {
		this.owner = owner;
		this.text = text;
		this.lang = lang;
	}

	@Override
	public final void run() {
		// lang must be one character followed by a decimal index, for example "s3" for style 3.
		// Anything else makes parseInt throw.
		int targetLang = ((SldStyleInfo) owner.host.dictionaryController.getDictionary().getStyleInfos()
				.get(Integer.parseInt(lang.substring(1))))
				.getLanguage();
		String targetLangId = String.valueOf(DictionaryUtils.swapBytes(targetLang));

		if (owner.host.activity instanceof IrregularVerbsHtmlActivity) {
			targetLangId = String.valueOf(Language.English.code);
		}

		StringBuffer b = new StringBuffer();

		// Removes every separator character anywhere in the text, not only at the ends.
		for (int i = 0; i < text.length(); i++) {
			if (!WordSeparators.isSeparator(text.charAt(i))) {
				b.append(text.charAt(i));
			}
		}
		String host = String.valueOf(owner.host.dictionaryController.getDictionary().getCurrentEngineIndex());
		// For example, engine index 2, swapped language 25 and word "run" give
		// "dict:/2?lang=25#run".
		owner.host.handleUrl("dict:/"
				+ host
				+ "?lang="
				+ targetLangId
				+ "#" + b);
	}
}
