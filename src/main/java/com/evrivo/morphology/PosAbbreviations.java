package com.evrivo.morphology;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Part-of-speech abbreviations of a language and the full names each stands for. */
final class PosAbbreviations {
	private final Map<String, List<String>> posMap;

	private PosAbbreviations(final Map<String, List<String>> posMap) {
		this.posMap = posMap;
	}

	/** Maps each abbreviation to the '|'-separated full names. */
	static void putEntries(final Map<String, List<String>> posMap, final List<String> abbreviations, final String names) {
		final List<String> list = Arrays.asList(names.split("\\|"));
		for (final String abbreviation : abbreviations)
			posMap.put(abbreviation, list);
	}

	/** @return the table of the language (ISO 639-1 code), or null if there is none */
	static PosAbbreviations forLanguage(final String code) {
		final Callable<Map<String, List<String>>> source;
		if ("en".equals(code))
			source = new EnglishPosCallable();
		else if ("de".equals(code))
			source = new GermanPosCallable();
		else
			return null;
		try {
			return new PosAbbreviations(source.call());
		} catch (Exception e) {
			return null;
		}
	}

	/** @return the full names of the abbreviation, or null if it is unknown */
	List<String> expand(final String abbreviation) {
		return posMap.get(abbreviation);
	}

	/** @return true if no part of the comma-separated part of speech is a full name of this table, so it can't be filtered */
	boolean matches(final String partOfSpeech, final String abbreviation) {
		for (final String part : partOfSpeech.split(",")) {
			for (final List<String> names : posMap.values())
				if (names.contains(part.trim()))
					return false;
		}
		return true;
	}
}
