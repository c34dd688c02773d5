package com.evrivo.core;

/**
 * UNDEFINED is the value TranslateArgs starts with before a search type is set.
 */
public enum SearchMode {
	UNDEFINED,

	WILDCARD,
	SIMILAR,
	ANAGRAM,
	FTS
}
