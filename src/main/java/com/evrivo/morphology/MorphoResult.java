/*
 * Pairs one query word with the dictionary entries found for it. The list is sorted by
 * MatchComparator, or empty when no list matched.
 */
package com.evrivo.morphology;

import com.evrivo.core.WordItem;

import java.util.LinkedList;

public final class MorphoResult {
	public final String word;
	public final LinkedList<WordItem> items;

	MorphoResult(final String word, final LinkedList<WordItem> items) {
		this.word = word;
		this.items = items;
	}
}
