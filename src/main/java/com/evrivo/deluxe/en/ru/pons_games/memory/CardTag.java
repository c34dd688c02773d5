/*
 * Per-card state kept as a view's tag: its entry index, text and view, and whether it is open or
 * matched.
 */
package com.evrivo.deluxe.en.ru.pons_games.memory;

import android.view.View;

public final class CardTag {

    int index;
    boolean opened;
    boolean matched;
    String text;
    View view;

    public CardTag(int index, String text, View view) {
        matched = false;
        this.index = index;
        this.text = text;
        this.view = view;
    }

}
