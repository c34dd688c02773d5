/*
 * Receives the word item chosen in the cross-reference dialog before it closes.
 */
package com.evrivo.branding.dialog;

import com.evrivo.core.WordItem;

public interface WordItemListener {
    void onWordSelected(WordItem wordItem);
}
