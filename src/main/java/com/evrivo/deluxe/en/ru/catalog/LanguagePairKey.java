/*
 * Key of the path cache in GameEngineLoader, ordered by dictionary name, then source language id,
 * then target language id. As the maps are TreeMaps, this ordering alone decides which keys count
 * as the same.
 */
package com.evrivo.deluxe.en.ru.catalog;

import android.support.annotation.NonNull;

import com.evrivo.core.Language;

final class LanguagePairKey implements Comparable {
	String dictionaryName;
	Language fromLanguage;
	Language toLanguage;

	/**
	 * Turns raw language ids, such as those read from a game base, into Language values.
	 */
	public LanguagePairKey(String dicName, int langFrom, int langTo) {
		this(dicName, Language.fromId(langFrom), Language.fromId(langTo));
	}

	public LanguagePairKey(String dicName, Language langFrom, Language langTo) {
		this.dictionaryName = dicName;
		this.fromLanguage = langFrom;
		this.toLanguage = langTo;
	}

	private int compareKeys(@NonNull LanguagePairKey other) {
		int result = dictionaryName.compareTo(other.dictionaryName);
		if (result == 0) {
		    result = fromLanguage.id - other.fromLanguage.id;
			if (result == 0) {
			    result = toLanguage.id - other.toLanguage.id;
			}
		}

		return result;
	}

	@Override
	public final int compareTo(Object another) {
		return compareKeys((LanguagePairKey) another);
	}

	@Override
    public final boolean equals(Object o) {
        return o instanceof LanguagePairKey && compareKeys((LanguagePairKey) o) == 0;
    }
}
