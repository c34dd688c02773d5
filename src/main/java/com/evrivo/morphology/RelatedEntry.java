/*
 * Serializable record of a related word and its forms. findMatches looks up the word and uses the
 * forms as part-of-speech labels for filtering.
 */
package com.evrivo.morphology;

import java.io.Serializable;

public final class RelatedEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	public String word;
	public String[] forms;
	public boolean linked;
}
