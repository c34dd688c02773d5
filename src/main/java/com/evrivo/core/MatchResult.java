/*
 * Serializable result of one morphology match: the normalized text, its boundary index, whether
 * the text itself is in the word list, the analyzed forms, optional tooltip items, and the first
 * linked dictionary position.
 */
package com.evrivo.core;

import com.evrivo.morphology.RelatedEntry;

import java.io.Serializable;

public final class MatchResult implements Serializable {

    private static final long serialVersionUID = 1L;

    MatchResult(String text, int index, boolean popup) {
        this.text = text;
        this.index = index;
        this.popup = popup;
    }

    public RelatedEntry[] morphForms;
    public WordItem[] wordItems;
    public boolean popup;
    /**
     * Stays -1 when no form other than the text itself was found in the dictionary.
     */
    public int position = -1;
    public boolean exact;
    public String text;
    public int index;
    boolean hasVariants;
}
