/*
 * Serializable description of one word list entry: list id, language pair, headword texts, label,
 * part of speech, index range, offset, list type and enabled flag. Most setters return void, but
 * setListId, setHeadword and setMaxIndex return this for chaining. equals compares one index from
 * each side, chosen by type and enabled, plus offset, matcher, headword, subtitle and label. List
 * id, part of speech and subtitle2 play no part in equality.
 */
package com.evrivo.core;

import com.evrivo.wrappers.engine.JNIEngine.eWordListType;

import java.io.Serializable;

public class WordListParams implements Serializable {

    private static final long serialVersionUID = 1L;
    protected int listId;
    protected LanguagePair matcher;
    protected String headword;
    protected String subtitle;
    protected String label;
    protected String partOfSpeech;
    protected String subtitle2;

    protected int minIndex;
    protected int maxIndex;

    protected int offset;

    protected eWordListType type;
    protected boolean enabled;

    public final int getListId() {
        return listId;
    }

    public final WordListParams setListId(int listId) {
        this.listId = listId;
        return this;
    }

    public WordListParams setHeadword(String word1) {
        this.headword = word1;
        return this;
    }

    public void setMatcher(LanguagePair matcher) {
        this.matcher = matcher;
    }

    public void setType(eWordListType type) {
        this.type = type;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public WordListParams setMaxIndex(int maxIndex) {
        this.maxIndex = maxIndex;
        return this;
    }

    public String getHeadword() {
        return headword;
    }

    public void setPartOfSpeech(String partOfSpeech) {
        this.partOfSpeech = partOfSpeech;
    }

    /** @param subtitle2 the sort key of the entry */
    public void setSubtitle2(String subtitle2) {
        this.subtitle2 = subtitle2;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setMinIndex(int minIndex) {
        this.minIndex = minIndex;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getMaxIndex() {
        return maxIndex;
    }

    public LanguagePair getMatcher() {
        return matcher;
    }

    public int getMinIndex() {
        return minIndex;
    }

    public int getOffset() {
        return offset;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLabel() {
        return label;
    }

    public eWordListType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {

        boolean result = false;
        if (this == o) {
            result = true;
        } else if (o != null && o instanceof WordListParams) {
            WordListParams item = (WordListParams) o;

            // regular search lists and enabled lists are compared by min index, others by max index
            boolean ownCurrentIndex = (type == eWordListType.REGULAR_SEARCH || enabled);
            boolean itemCurrentIndex = (item.type == eWordListType.REGULAR_SEARCH || item.enabled);
            boolean min = ownCurrentIndex ? itemCurrentIndex ? this.minIndex == item.minIndex
                    : (this.minIndex == item.maxIndex)
                    : itemCurrentIndex ? (this.maxIndex == item.minIndex) : (this.maxIndex == item.maxIndex);

            // A null text field equals only null, and a null matcher equals only a null matcher;
            // non-null values are compared with their own equals.
            if (min && this.offset == item.offset
                    && (this.matcher == null ? item.matcher == null : matcher.equals(item.matcher))
                    && (this.headword == null ? item.headword == null : headword.equals(item.headword)
                    && this.offset == item.offset)
                    && (this.subtitle == null ? item.subtitle == null : subtitle.equals(item.subtitle))
                    && (this.label == null ? item.label == null : label.equals(item.label))
                    ) {
                result = true;
            }

        }

        return result;
    }
}
