/*
 * Possible states of a content item: missed, in assets, downloaded, or downloading.
 */
package com.evrivo.deluxe.en.ru;

public enum ContentState {
    MISSED,
    ASSETS,
    DOWNLOADED,
    DOWNLOADING,
    ;

    /**
     * Scans the arguments and returns true on the first identity match; with no arguments it
     * returns false.
     */
    public final boolean isAnyOf(ContentState... states) {
        boolean result = false;

        for (int i = 0; i < states.length; i++) {
            if (this == states[i]) {
                result = true;
                break;
            }
        }

        return result;
    }
}
