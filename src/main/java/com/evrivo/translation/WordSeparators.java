/*
 * Character classifier that TranslateTask uses to strip separators from a selection before lookup.
 */
package com.evrivo.translation;

public final class WordSeparators {
    // Whitespace, punctuation, and CJK / full-width symbol ranges
    public static boolean isSeparator(char c) {
        // For example, ' ' and '?' return true, while 'a' or '7' falls outside every listed value
        // and range and returns false.
        if (c == ' ' || c == '\n' || c == '\t' || c == '.' || c == ',' || c == '!' || c == '?' || c == ';' || c == ':' || c == '(' || c == ')' ||
                c == '~' || c == '/' || c == '[' || c == ']' || c == '<' || c == '>' ||
                c == 160 || c == 8226 || c == 183 || c == 12539 || c == 65440 || c == 39 || c == 8217 ||
                c >= 12288 && c <= 12320 || c >= 65281 && c <= 65295 || c >= 65306 && c <= 65312 ||
                c >= 65339 && c <= 65344 || c >= 65371 && c <= 65381 || c >= 65504 && c <= 65518) {
            return true;
        }
        return false;
    }
}
