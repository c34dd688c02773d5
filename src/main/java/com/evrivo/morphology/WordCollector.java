/*
 * Receives each entry that addNeighbors visits. The implementation decides how entries are stored.
 */
package com.evrivo.morphology;

import com.evrivo.core.WordItem;

interface WordCollector {
	void collect(WordItem item);
}
