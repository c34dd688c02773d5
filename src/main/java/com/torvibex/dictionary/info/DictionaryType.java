/*
 * Two dictionary kinds whose toString gives their lower-case string.
 */
package com.torvibex.dictionary.info;

enum DictionaryType {
	DICT("dict"),
	MORPHO("morpho");

	public final String value;

	DictionaryType(String value) {
		this.value = value;
	}

	@Override
	public final String toString() {
		return value;
	}
}
