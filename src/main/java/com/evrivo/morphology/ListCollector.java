/*
 * Collects word items into a caller-supplied list and records whether any of them, or the starting
 * state passed in, carries a part of speech.
 */
package com.evrivo.morphology;

import android.text.TextUtils;

import com.evrivo.core.WordItem;

import java.util.LinkedList;

final class ListCollector implements WordCollector {
	boolean hasPartOfSpeech;
	LinkedList<WordItem> items;

	ListCollector(final boolean hasPartOfSpeech, final LinkedList<WordItem> items) {
		this.hasPartOfSpeech = hasPartOfSpeech;
		this.items = items;
	}

	@Override
	public final void collect(WordItem item) {
		// The |= keeps the flag true once it has been set, whether by the constructor or by an
		// earlier item. Later items that lack a part of speech cannot clear it.
		hasPartOfSpeech |= !TextUtils.isEmpty(item.getPartOfSpeech());
		this.items.add(item);
	}
}
