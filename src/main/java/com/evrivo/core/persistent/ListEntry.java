/*
 * Base for entries read from a word-list table, holding id, word text and a time normalized to
 * milliseconds.
 */
package com.evrivo.core.persistent;

public abstract class ListEntry {

	final String entryId;
	String word;
    private long timeMillis;

    public ListEntry(String id, String word, long time) {
	    entryId = id;
	    this.word = word;
        // Values below 9,000,000,000 are taken as seconds, so 1,500,000,000 becomes
        // 1,500,000,000,000 ms, while values already in milliseconds pass through unchanged.
        timeMillis = time < 9_000_000_000L ?
                time * 1_000L : time;
	}

    public abstract int getType();

    public final String getWord() {
		return word;
	}

	public final long getTimeMillis() {
		return timeMillis;
	}

    public final String getEntryId() {
        return entryId;
    }

}
