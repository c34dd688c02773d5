/*
 * Contract between the translation screen and its host. It covers events, intents, showing and
 * removing words, busy state and feature flags. It also names the activity classes to launch for
 * morphology and for adding cards.
 */
package com.torvibex.dictionary;

import android.content.Intent;

import com.evrivo.core.WordItem;

public interface TranslationHost {
    void onEvent(int code, String message);

    void handleIntent(Intent intent);

    void showWord(WordItem wordItem);

    void setBusy(boolean busy);

    boolean isEnabled();

    void removeWord(WordItem wordItem);

    boolean isSearchable();

    Class getMorphoActivityClass();

    Class getAddCardsActivityClass();

    boolean isActive();
}
