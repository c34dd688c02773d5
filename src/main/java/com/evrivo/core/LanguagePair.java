package com.evrivo.core;

import java.io.Serializable;

/**
 * 
 * <p>
 * Class represents two {@link Language} values taking into account the
 * language position in the pair.
 * </p>
 * 
 * <p>
 * Two letters codes are used for short language pair descriptions.
 * </p>
 * 
 * @see Language
 * 
 */
public final class LanguagePair implements Serializable {

    private static final long serialVersionUID = 1L;

    private Language first;

    private Language second;

    public LanguagePair(int first, int second) {
        this.first = Language.fromId(first);
        this.second = Language.fromId(second);
    }

    public LanguagePair(Language first, Language second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Parses "xx-yy", "xxxxyyyy" or "xxxx-yyyy".
     */
    public LanguagePair(String pair) {
        // Any other length leaves both languages null, so later calls that read their codes throw
        // NullPointerException.
        if (pair.length() == 5) {
            first = Language.fromCode(pair.substring(0, 2));
            // Character 2 is the separator and is skipped: "en-ru" gives "en" and "ru".
            second = Language.fromCode(pair.substring(3, 5));
        } else if (pair.length() == 8) {
            // No separator at length 8, so the string splits into two four-character codes.
            first = Language.fromCode(pair.substring(0, 4));
            second = Language.fromCode(pair.substring(4, 8));
        } else if (pair.length() == 9) {
            first = Language.fromCode(pair.substring(0, 4));
            second = Language.fromCode(pair.substring(5, 9));
        }
    }

    /**
     * <p>
     * Creates two letters short description of lanugage pair.
     * </p>
     * 
     * @return two letters short description of lanugage pair
     */
    public final String toShortString() {
        return first.code + "-" + second.code;
    }

    public final String toLongString() {
        return first.longCode + "-" + second.longCode;
    }

    public final Language getFirst() {
        return first;
    }

    public final Language getSecond() {
        return second;
    }

    /**
     * Source is always first and target always second, matching getFirst and getSecond.
     */
    public final Language getSourceLanguage() {
        return first;
    }

    public final Language getTargetLanguage() {
        return second;
    }

    /** The language of the words: the source one. */
    public final Language getLanguage() {
        return first;
    }

    public final String getCode() {
        return first.code;
    }

    public final String getName() {
        return first.getName() + " – " + second.getName();
    }

    @Override
    public final boolean equals(Object o) {
        boolean result = false;
        if (o instanceof LanguagePair) {
            LanguagePair other = (LanguagePair) o;
            // Compares by reference and by position, so en-ru and ru-en are not equal.
            if (other.first == first && other.second == second) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Built from the same two languages as equals, so equal pairs give equal hashes.
        return (first.longCode + "-" + second.longCode).hashCode();
    }

    @Override
    public final String toString() {
        // Same text as toLongString.
        return first.longCode + "-" + second.longCode;
    }

}
