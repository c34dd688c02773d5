/*
 * Builds a fresh map of English part-of-speech abbreviations, handing PosAbbreviations.putEntries
 * each group of abbreviations together with the category label they belong to. Wrapping it in a
 * Callable lets the map be built on an executor.
 */
package com.evrivo.morphology;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

final class EnglishPosCallable implements Callable<Map<String, List<String>>> {
	public static Map<String, List<String>> createPosMap() {
		Map<String, List<String>> posMap = new HashMap<String, List<String>>();
		PosAbbreviations.putEntries(posMap, Collections.singletonList("adj"), "Adjective");
		PosAbbreviations.putEntries(posMap, Collections.singletonList("interj"), "Interjection");
		PosAbbreviations.putEntries(posMap, Collections.singletonList("pron"), "Pronoun");
		PosAbbreviations.putEntries(posMap, Collections.singletonList("art"), "Article");
		PosAbbreviations.putEntries(posMap, Collections.singletonList("aux vb"), "Modal Verb");
		// Several abbreviations can share one label. Here "adv" and "adv (abbr)" both go with
		// Adverb, so either spelling in the data leads to the same category.
		PosAbbreviations.putEntries(posMap, Arrays.asList("adv", "adv (abbr)"), "Adverb");
		PosAbbreviations.putEntries(posMap, Arrays.asList("n", "n (abbr)"), "Noun");
		PosAbbreviations.putEntries(posMap, Arrays.asList("prep","prep (abbr)"), "Preposition");
		PosAbbreviations.putEntries(posMap, Arrays.asList("conj", "conj (abbr)"), "Conjuction");
		// Intransitive, transitive and past-form verb abbreviations are all grouped under the one
		// Verb label.
		PosAbbreviations.putEntries(posMap, Arrays.asList("vi", "vt", "vi (pt, pp)"), "Verb");
		return posMap;
	}

	@Override
	public final Map<String, List<String>> call() {
		// A new HashMap is built on every call and nothing is cached, so each caller gets its own
		// map.
		return createPosMap();
	}
}
