/*
 * Orders word items for display. Each item gets a score from how closely its headword matches the
 * query and from its offset, and higher scores sort first.
 */
package com.evrivo.morphology;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.Comparator;

final class MatchComparator implements Comparator<WordItem> {
	final boolean preferExact;
	final Dictionary dictionary;
	final String word;
	final int base;

	MatchComparator(boolean preferExact, Dictionary dictionary, String word, int base)
	{
		this.preferExact = preferExact;
		this.dictionary = dictionary;
		this.word = word;
		this.base = base;
	}

	/**
	 * Score tiers are 3×base for an exact text match, which counts only when preferExact is set,
	 * 2×base for an equal word and 1×base otherwise, each minus the offset. With base 1000, an
	 * exact match at offset 40 scores 2960 and beats an equal word at offset 5, which scores 1995.
	 */
	private int score(WordItem item) {
		int score;
		if (preferExact && dictionary.compareTexts(word, item.getHeadword()) == 0)
			score = base * 3 - item.getOffset();
		else if (dictionary.compareWords(word, item.getHeadword()) == 0)
			score = base * 2 - item.getOffset();
		else
			score = base - item.getOffset();
		return score;
	}

	@Override
	public final int compare(WordItem left, WordItem right) {
		// Subtracting left from right gives descending order, so the highest score comes first.
		return score(right) - score(left);
	}
}
