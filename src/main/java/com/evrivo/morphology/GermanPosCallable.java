/*
 * Builds a fresh map of German part-of-speech abbreviations. It passes PosAbbreviations.putEntries
 * each abbreviation list together with one label string, and that string may join several category
 * names with "|". Wrapping it in a Callable lets the map be built on an executor. Each call to
 * createPosMap starts from an empty HashMap.
 */
package com.evrivo.morphology;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

final class GermanPosCallable implements Callable<Map<String, List<String>>> {
	public static Map<String, List<String>> createPosMap() {
		Map<String, List<String>> posMap = new HashMap<String, List<String>>();
		// The label string holds two category names separated by "|". Both are given as a single
		// argument for the one abbreviation "adj".
		PosAbbreviations.putEntries(posMap, Collections.singletonList("adj"), "Adjektiv|Unflektierbares Adjektiv");
		PosAbbreviations.putEntries(posMap, Collections.singletonList("adv"), "Adverb|Pronominaladverb");
		PosAbbreviations.putEntries(posMap, Collections.singletonList("art"), "Artikel, Bestimmter|Artikel, Unbestimmter");
		PosAbbreviations.putEntries(posMap, Collections.singletonList("aux vb"), "Auxiliar Verb");
		PosAbbreviations.putEntries(posMap, Collections.singletonList("interj"), "Interjektion");
		PosAbbreviations.putEntries(posMap, Collections.singletonList("konj"), "Konjunktion|Unterordnende Konjunktion|Nebenordnende Konjunktion");
		PosAbbreviations.putEntries(posMap, Collections.singletonList("modal vb"), "Modal Verb");
		// The concatenated pieces form a single label string that lists eight preposition
		// categories separated by "|". The pieces are split across lines only for length.
		PosAbbreviations.putEntries(
				posMap,
				Collections.singletonList("präp"),
				"Präposition Dativ, Akkusativ|Präposition Genitiv, Dativ|Präposition mit Akkusativ|Präposition mit Dativ|" + "Präposition mit Genitiv|Präposition mit Nominativ|"
						+ "Präposition Nominativ, Akkusativ|Präposition Nominativ, Dativ, Akkusativ");
		// All pronoun categories, nineteen names separated by "|", go in as one label string for
		// the single abbreviation "pron".
		PosAbbreviations.putEntries(
				posMap,
				Collections.singletonList("pron"),
				"Pronomen, Demonstrativpronomen|Pronomen, Demonstrativpronomen, Relativpronomen|Pronomen, Indefinitpronomen|Pronomen, Interrogativpronomen, Relativpronomen|"
						+ "Pronomen, Interrogativpronomen, Relativpronomen, Singular, 3. Person|Pronomen, Negativpronomen|Pronomen, Personalpronomen, Femininum, Singular, 3. Person|"
						+ "Pronomen, Personalpronomen, Höflichkeitsform|Pronomen, Personalpronomen, Maskulinum, Singular, 3. Person|Pronomen, Personalpronomen, Neutrum, Singular, 3. Person|"
						+ "Pronomen, Personalpronomen, Plural, 1. Person|Pronomen, Personalpronomen, Plural, 2. Person|Pronomen, Personalpronomen, Plural, 3. Person|"
						+ "Pronomen, Personalpronomen, Singular, 1. Person|Pronomen, Personalpronomen, Singular, 2. Person|Pronomen, Possessivpronomen|"
						+ "Pronomen, Possessivpronomen, Höflichkeitsform|Pronomen, Reflexivpronomen|Pronomen, Unpersönliche Pronomen");
		// Three verb abbreviations share one label string that names three verb categories.
		PosAbbreviations.putEntries(posMap, Arrays.asList("vi", "vr", "vt"), "Unregelmäßiges Verb|Starkes Verb|Schwaches Verb");
		return posMap;
	}

	@Override
	public final Map<String, List<String>> call() {
		// Each call returns a newly built map rather than a shared instance.
		return createPosMap();
	}
}
