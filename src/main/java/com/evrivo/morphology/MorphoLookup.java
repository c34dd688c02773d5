/*
 * Splits a query into words. For each word it searches the catalog lists of the dictionary's
 * primary language in turn, stops at the first list that yields entries and returns one
 * MorphoResult per word, with entries sorted by MatchComparator. findMatches collects the headword
 * from direct search and from the word's related forms, widens each one to neighbouring entries
 * with the same headword, then filters them by part of speech through PosAbbreviations. The
 * Dictionary is stateful: list index, reversed flag and path change along the way, and
 * collectRecursive saves and resets the list index and path around its descent.
 */
package com.evrivo.morphology;

import android.text.TextUtils;
import android.util.Pair;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Language;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.util.DictionaryUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class MorphoLookup {
	public static LinkedList<MorphoResult> lookup(final Dictionary dict, final String query) {
		final LinkedList<MorphoResult> results = new LinkedList<MorphoResult>();
		nextWord:
		for (final String word : splitWords(query)) {
			final String text = word.trim();
			if (TextUtils.isEmpty(word))
				continue;
			final int listId = dict.getCurrentListInfo().getPrimaryLanguage();
			// The German flag becomes MatchComparator's preferExact, so only a German primary
			// language enables the exact-text scoring tier.
			final boolean isGerman = DictionaryUtils.swapBytes(listId) == Language.German.id;
			// Lists are tried in catalog order, and each one is made current before its word count
			// is read and searched.
			for (final int listIndex : dict.getDictionaryConfig().getCatalogLists(listId)) {
				dict.setCurrentListIndex(listIndex);
				final int wordCount = dict.getTotalWordCount(listIndex);
				final LinkedList<WordItem> matches = findMatches(dict, text);
				if (!matches.isEmpty()) {
					Collections.sort(matches, new MatchComparator(isGerman, dict, text, wordCount));
					results.add(new MorphoResult(text, matches));
					// Jumping to the next word skips the remaining lists and also skips the empty
					// result added below.
					continue nextWord;
				}
			}
			// Reached only when no list produced matches. The word still appears in the output,
			// with an empty item list.
			results.add(new MorphoResult(text, new LinkedList<WordItem>()));
		}
		return results;
	}

	/**
	 * Builds words from identifier characters plus ® and @. The characters ·, | and ’ stay inside
	 * a word only between a letter or digit and a following letter or digit, and every other
	 * character ends the word. For example, "rock’n roll, a|b" yields rock’n, roll and a|b.
	 */
	private static LinkedList<String> splitWords(final String query) {
		final LinkedList<String> results = new LinkedList<String>();

		StringBuilder word = new StringBuilder();
		final int textLength = query.length();
		boolean hasLetOrNum = false;
		for (int i = 0; i != textLength; i++) {
			final char c = query.charAt(i);
			// A zero-width space always ends the current word, even in the middle of letters.
			if (c == '\u200B') {
				if (word.length() > 0) {
					results.add(word.toString());
					word.setLength(0);
				}
				hasLetOrNum = false;
				continue;
			}
			if (Character.isJavaIdentifierPart(c) || "®@".indexOf(c) != -1) {
				word.append(c);
				hasLetOrNum = true;
			}
			else {
				// a separator inside a word is kept only between letters or digits
				if ("·|’".indexOf(c) != -1 && hasLetOrNum && i + 1 < textLength && Character.isLetterOrDigit(query.charAt(i + 1))) {
					word.append(c);
					hasLetOrNum = false;
				}
				else {
					if (word.length() > 0) {
						results.add(word.toString());
						word = new StringBuilder();
					}
					hasLetOrNum = false;
				}
			}
		}
		if (word.length() > 0)
			results.add(word.toString());
		return results;
	}


	/**
	 * Keeps the items that have a part of speech and for which pos.matches does not report true
	 * against text. An item is kept when any of its comma-separated parts of speech, once trimmed,
	 * is in posList. Results are keyed by keyOf, in the order the items are iterated.
	 */
	private static Map<String, WordItem> collectMatches(
		final PosAbbreviations pos, final LinkedList<WordItem> items, final String text, final List<String> posList) {
		final Map<String, WordItem> matches = new LinkedHashMap<String, WordItem>();
		for (final WordItem item : items)
		{
			if (TextUtils.isEmpty(item.getPartOfSpeech()))
				continue;
			item.getHeadword();
			if (pos.matches(item.getPartOfSpeech(), text))
				continue;
			final String[] itemPosList = item.getPartOfSpeech().split(",");
			for (final String itemPos : itemPosList)
			{
				if (posList.contains(itemPos.trim()))
				{
					matches.put(keyOf(item), item);
					break;
				}
			}
		}
		return matches;
	}

	/**
	 * Walks backward from head while the headwords still equal text, ignoring punctuation, then
	 * collects head, then walks forward the same way. The backward neighbours are therefore
	 * collected nearest first, before head. The walk stops at index 0 and at getResultCount() - 1.
	 */
	private static void addNeighbors(final Dictionary dict, final WordItem head, final String text, final WordCollector collector) {
		WordItem item;
		for (item = head; item.getListId() > 0; ) {
			item = dict.findWordItem(null, item.getListId() - 1, false);
			if (!isEqualWithoutPuncts(dict, text, item))
				break;
			collector.collect(item);
		}
		collector.collect(head);
		for (item = head; item.getListId() + 1 < dict.getResultCount(); ) {
			item = dict.findWordItem(null, item.getListId() + 1, false);
			if (!isEqualWithoutPuncts(dict, text, item))
				break;
			collector.collect(item);
		}
	}

	/**
	 * Two headwords count as equal when compareWords matches and their mass strings compare equal
	 * through compareTexts.
	 */
	private static boolean isEqualWithoutPuncts(final Dictionary dict, final String text, final WordItem item) {
		// a single non-letter character must match the headword exactly
		if (text.length() == 1 && (!Character.isLetter(text.charAt(0)) || dict.getMassString(text).length() == 0)
				&& 0 != dict.compareTexts(text, item.getHeadword()))
			return false;
		return 0 == dict.compareWords(text, item.getHeadword())
				&& 0 == dict.compareTexts(dict.getMassString(text), dict.getMassString(item.getHeadword()));
	}

	/**
	 * Entries with a translation index are taken as they are. A hierarchy word, when the brand is
	 * printable, is opened by switching to its list and path, and every entry in it is visited
	 * recursively. After that the saved list index is restored and the path is reset to the saved
	 * path.
	 */
	private static void collectRecursive(final Map<String, WordItem> matches, final Dictionary dict, final WordItem item) {
		if (dict.hasTranslationIndex(item.getListId()))
			matches.put(keyOf(item), item);
		else {
			if (dict.isHierarchyWord(item.getListId()) && BrandSpecs.getInstance().isPrintable()) {
				final int savedListIndex = dict.getCurrentEngineIndex();
				final LinkedList<Integer> savedPath = dict.getCurrentPath();
				dict.clearCurrentPath();
				dict.setCurrentListIndex(item.getMaxIndex());
				dict.areListsEnabled(item.getPathIds());
				dict.pushPathElement(item.getListId());
				for (int k = 0; k < dict.getResultCount(); k++) {
					final WordItem newItem = dict.findWordItem(null, k, false);
					collectRecursive(matches, dict, newItem);
				}
				dict.setCurrentListIndex(savedListIndex);
				dict.clearCurrentPath();
				dict.areListsEnabled(savedPath);
			}
		}
	}

	/**
	 * Builds the key "maxIndex.pathIds.listId". For example, maxIndex 3 and listId 7 give
	 * "3.<pathIds>.7". Two items share a key only if all three parts agree.
	 */
	static String keyOf(final WordItem item) {
		return String.format("%d.%s.%d", item.getMaxIndex(), item.getPathIds(), item.getListId());
	}

	/**
	 * @return the entries matching `text`, directly or through its related forms,
	 *         filtered by part of speech where that data is available.
	 */
	private static LinkedList<WordItem> findMatches(
			final Dictionary dict,
			final String text) {
		// find `text` word in `allMatches`
		final Map<String, Pair<WordItem, String[]>> allMatches = new LinkedHashMap<String, Pair<WordItem, String[]>>();
		// The reversed search runs first, and its result is the only candidate when the primary
		// language is not visible.
		dict.setReversed(true);
		final WordItem head = dict.findWordItem(text, -1, false);
		if (!BrandSpecs.getInstance().isVisibleAt(dict.getCurrentListInfo().getPrimaryLanguage())) {
			if (WordItem.isValid(head))
				allMatches.put(keyOf(head), new Pair<WordItem, String[]>(head, null));
		}
		else {
			dict.setReversed(false);
			final WordItem headAlt = dict.findWordItem(text, -1, false);
			// The non-reversed hit is used only when the reversed search found nothing valid and
			// both sides have equal mass strings.
			if (!WordItem.isValid(head) && WordItem.isValid(headAlt) &&
					0 == dict.compareTexts(dict.getMassString(text), dict.getMassString(headAlt.getHeadword())))
			{
				allMatches.put(keyOf(headAlt), new Pair<WordItem, String[]>(headAlt, null));
			}
			else if (WordItem.isValid(head))
				allMatches.put(keyOf(head), new Pair<WordItem, String[]>(head, null));
			dict.setReversed(true);

			// This third search passes true. Its data source supplies the related forms, and each
			// one is looked up by its own word.
			final WordItem itemr = dict.findWordItem(text, -1, true);
			dict.setReversed(false);
			if (itemr.hasDataSource()) {
				for (final RelatedEntry entry : itemr.getDataSource().morphForms) {
					// Forms equal to the query word are skipped because the head lookup above
					// already covers them.
					if (0 != dict.compareWords(text, entry.word)) {
						final WordItem relatedItem = dict.findWordItem(entry.word, -1, false);
						if (!WordItem.isValid(relatedItem))
							continue;

						// A related entry keeps its forms array, which later drives part-of-speech
						// filtering. Direct hits store null there instead.
						allMatches.put(keyOf(relatedItem), new Pair<WordItem, String[]>(relatedItem, entry.forms));
					}
				}
			}
		}

		// Filter for suitable part-of-speech and collect all translations for `allMatches`
		final Map<String, WordItem> filteredMatches = new LinkedHashMap<String, WordItem>();
		final PosAbbreviations posAbbrs = PosAbbreviations.forLanguage(dict.getCurrentLanguagePair().getCode());
		for (final Map.Entry<String, Pair<WordItem, String[]>> entry : allMatches.entrySet()) {
			WordItem found = entry.getValue().first;
			final String foreignWord = found.getHeadword();
			// Entries with no translation index, or any entry when the language is not visible, go
			// through collectRecursive instead of neighbour expansion and part-of-speech
			// filtering.
			if (!dict.hasTranslationIndex(found.getListId()) ||
					!BrandSpecs.getInstance().isVisibleAt(dict.getCurrentListInfo().getPrimaryLanguage()))
			{
				// We have a tree/branch and must recurse into nested lists
				collectRecursive(filteredMatches, dict, found);
			}
			else {
				// With no abbreviation table for the language pair, or no forms to filter by,
				// every neighbour is kept.
				if (posAbbrs == null || entry.getValue().second == null) {
					// Always include found translations if we have no data
					final Map<String, WordItem> items = new LinkedHashMap<String, WordItem>();
					addNeighbors(dict, found, foreignWord, new MapCollector(items));
					filteredMatches.putAll(items);
				}
				else {
					// Try to sort-out translations based on part-of-speech
					final LinkedList<WordItem> translations = new LinkedList<WordItem>();
					final ListCollector collector = new ListCollector(!TextUtils.isEmpty(found.getPartOfSpeech()), translations);
					addNeighbors(dict, found, foreignWord, collector);
					// If neither the found entry nor any neighbour carries a part of speech,
					// filtering is impossible and all neighbours are kept.
					if (!collector.hasPartOfSpeech) {
						for (final WordItem translation : translations)
							filteredMatches.put(keyOf(translation), translation);
						continue;
					}
					for (final String relatedPos : entry.getValue().second) {
						final String relatedPosF = relatedPos.trim();
						final List<String> posList = posAbbrs.expand(relatedPosF);
						// One unmappable form keeps all neighbours and ends the loop over the
						// remaining forms.
						if (posList == null) {
							// We found a related POS that we couldn't map
							for (final WordItem translation : translations)
								filteredMatches.put(keyOf(translation), translation);
							break;
						}
						final Map<String, WordItem> matches = collectMatches(posAbbrs, translations, relatedPosF, posList);
						// When no neighbour matches this form's parts of speech, only the
						// neighbours that lack a part of speech are kept.
						if (matches.isEmpty()) {
							for (final WordItem translation : translations)
								if (TextUtils.isEmpty(translation.getPartOfSpeech()))
									filteredMatches.put(keyOf(translation), translation);
						}
						else {
							filteredMatches.putAll(matches);
						}
					}
				}
			}
		}

		if (filteredMatches.isEmpty()) {
			return new LinkedList<WordItem>();
		}
		return new LinkedList<WordItem>(filteredMatches.values());
	}
}
