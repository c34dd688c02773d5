package com.torvibex.dictionary;

import android.content.Context;

import com.cyrilor.PenNative.DrawInputViewBase;
import com.cyrilor.PenNative.NativeFunctionsHolder;
import com.cyrilor.PenNative.PenReaderDictData;
import com.evrivo.core.PenInputAdapter;
import com.evrivo.deluxe.en.ru.util.AssetUtils;

import java.io.File;

/** The word screen's handwriting pad: the letters the recogniser reads make up a word, which goes into the search field. */
final class PenPadView extends DrawInputViewBase {
	private final WordsFragmentDictionary words;
	private String word = "";

	PenPadView(Context context, WordsFragmentDictionary words) {
		super(context, null);
		this.words = words;
		PenInputAdapter input = new PenInputAdapter(context, words);
		PenReaderDictData data = input.getPenReaderDictData();
		NativeFunctionsHolder.crInit(AssetUtils.findAssetFile(context, "", "pprsm.dt"),
				new File(context.getFilesDir(), data.fileName).getPath(), 0, 0, input, data, (short) 0);
	}

	/** A recognition pass ended: its letters follow the word. */
	@Override
	protected void onPaneUpdate() {
		if (language.length() > 0) {
			word += language;
			words.searchInput.setText(word);
		}
	}

	/** The strokes and the word so far go; the search field keeps its text. */
	void clear() {
		stopAndClear();
		word = "";
	}
}
