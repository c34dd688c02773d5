/*
 * Reads quiz options from a fragment argument bundle. A null bundle or a missing key keeps the
 * defaults: inflateActionBar true and a box id of -1.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.os.Bundle;

public final class QuizArguments {
    private long initialBoxId = -1L;
    boolean inflateActionBar = true;

    QuizArguments(Bundle arguments) {
        if (arguments != null) {
            if (arguments.containsKey("INFLATE_ACTION_BAR")) {
                inflateActionBar = arguments.getBoolean("INFLATE_ACTION_BAR");
            }
            if (arguments.containsKey("INITIAL_FLASHCARD_BOX_ID")) {
                // The -1 fallback matches the field's default.
                initialBoxId = arguments.getLong("INITIAL_FLASHCARD_BOX_ID", -1L);
            }
        }
    }

    public QuizArguments() {

    }
}
