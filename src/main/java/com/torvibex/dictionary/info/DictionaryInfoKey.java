/*
 * Names the keys of dictionary information, each holding its lower-case string. toString returns
 * that string, so a constant can stand in wherever the key text is needed.
 */
package com.torvibex.dictionary.info;

enum DictionaryInfoKey {
	ID("id"),
	LANG("lang"),
	WORDS_COUNT("words_count"),
	VERSION("version"),
	IS_RTL("is_rtl"),

	NAME_FULL("name_full"),
	NAME_SHORT("name_short"),
	LANGUAGE_NAME("language_name"),
	LANGUAGES_PAIR_NAME_FULL("languages_pair_name_full"),
	LANGUAGES_PAIR_NAME_SHORT("languages_pair_name_short"),
	AUTHOR_NAME("author_name"),
	AUTHOR_WEB("author_web"),
	PRODUCT_NAME("product_name"),
	TRANSLATION_AS_IMAGE_SUPPORTED("translation_as_image_supported"),
	TRANSLATION_AS_TEXT_SUPPORTED("translation_as_text_supported");

	public final String value;

	DictionaryInfoKey(String value) {
		this.value = value;
	}

	@Override
	public final String toString() {
		return value;
	}
}
