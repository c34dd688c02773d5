package com.torvibex.dictionary;

import android.content.Intent;

import com.evrivo.core.WordItem;

public interface TranslationHost {
    void onEvent(int i, String str);

    void handleIntent(Intent intent);

    void showWord(WordItem wordItem);

    void setBusy(boolean z);

    boolean isEnabled();

    void removeWord(WordItem wordItem);

    boolean isSearchable();

    Class getMorphoActivityClass();

    Class getAddCardsActivityClass();

    boolean isActive();
}
