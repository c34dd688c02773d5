package com.evrivo.lookup;

import java.util.HashMap;
import java.util.Map;

/**
 * Class for removing accent marks from words
 *
 */
public final class AccentFolder {
    /**
     * Maps each supported accented letter to a one-letter replacement. removeAccents relies on
     * every value being exactly one char, so string length and indices do not shift.
     */
    private Map<Character, String> accentMap;

    /**
     * Create a new accent folder with a key-value map for the supported accented letters.
     *
     */
    public AccentFolder() {
        accentMap = new HashMap<Character, String>();

        accentMap.put('\u00C0', "A"); // A, Grave
        accentMap.put('\u00E0', "a"); // a, Grave
        accentMap.put('\u00C8', "E"); // E, Grave
        accentMap.put('\u00C9', "E"); // E, Acute
        accentMap.put('\u00E8', "e"); // e, Grave
        accentMap.put('\u00E9', "e"); // e, Acute
        accentMap.put('\u00CC', "I"); // I, Grave
        accentMap.put('\u00EC', "i"); // i, Grave
        accentMap.put('\u00D2', "O"); // O, Grave
        accentMap.put('\u00D3', "O"); // O, Acute
        accentMap.put('\u00F2', "o"); // o, Grave
        accentMap.put('\u00F3', "o"); // o, Acute
        accentMap.put('\u00D9', "U"); // U, Grave
        accentMap.put('\u00F9', "u"); // u, Grave
    }

    /**
     * Return true if c is in range in which accents can be found (may
     * not actually be an accent)
     *
     * @param c character that may be an accent, represented as an int
     * @return true if the int is in Latin-1 supplement range
     */
    private static boolean isAccentRange(int c) {
        // Covers 0xC0 to 0xFF. Letters in this range that are not in accentMap, such as ÿ, pass
        // the check but are left unchanged.
        return (c >= 0xC0 && // c >= À
                c <= 0xFF); // c <= ÿ
    }

    /**
     * Return the index of the first possible accented character in the
     * string.
     *
     * @param str the string to find a possible accented character in
     * @return index of possible accented character, or -1 if not found
     */
    public static int indexOfAccent(final String str) {
        // Returns a char index, so for "Café" the result is 3.
        for (int i = 0, strLen = str.length(); i < strLen; ++i) {
            if (isAccentRange(str.codePointAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replace the known accented letters in the given string with plain ones.
     *
     * @param str the string to remove accents from
     * @return a string with the known accented letters replaced
     */
    public final String removeAccents(String str) {
        int idxOfAccent = indexOfAccent(str);
        if (idxOfAccent != -1) {
            StringBuilder sb = new StringBuilder(str);
            int len = sb.length();
            // Starts at the first hit because earlier chars are already known to be outside the
            // range. For "Café" only index 3 qualifies, and the result is "Cafe".
            for (int i = idxOfAccent; i < len; ++i) {
                if (isAccentRange(sb.codePointAt(i))) {
                    String map = accentMap.get(sb.charAt(i));
                    if (null != map) {
                        sb.replace(i, i + 1, map);
                    }
                }
            }
            str = sb.toString();
        }
        // Without any candidate, the same string instance comes back and no copy is made.
        return str;
    }
}
