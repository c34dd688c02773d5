/*
 * Base TranslationHost with fixed answers for most calls: events and intents are ignored, setBusy
 * does nothing, isEnabled follows the brand specs' animation flag, search is off, and the host is
 * always active. The morphology and card-adding screens map to fixed activity classes, and
 * subclasses supply showWord and removeWord.
 */
package com.torvibex.dictionary;

import android.content.Intent;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.flashcard.ui.FCAddingCardsActivity;

public abstract class DefaultTranslationHost implements TranslationHost {
    @Override
    public final void onEvent(int code, String message) {
    }

    @Override
    public final void handleIntent(Intent intent) {
    }

    @Override
    public void setBusy(boolean busy) {
    }

    @Override
    public boolean isEnabled() {
        return BrandSpecs.getInstance().isAnimated();
    }

    @Override
    public boolean isSearchable() {
        return false;
    }

    @Override
    public final Class getMorphoActivityClass() {
        return TranslationMorphoActivity.class;
    }

    @Override
    public final Class getAddCardsActivityClass() {
        return FCAddingCardsActivity.class;
    }

    @Override
    public final boolean isActive() {
        return true;
    }
}
