/*
 * Collects word items into a caller-supplied map keyed by MorphoLookup.keyOf.
 */
package com.evrivo.morphology;

import com.evrivo.core.WordItem;

import java.util.Map;

final class MapCollector implements WordCollector {
	final Map<String, WordItem> target;

	MapCollector(final Map<String, WordItem> target) {
		this.target = target;
	}

	@Override
	public final void collect(WordItem item) {
		// An item whose key equals that of an earlier one replaces it, so the map holds no two
		// items with the same key.
		target.put(MorphoLookup.keyOf(item), item);
	}
}
