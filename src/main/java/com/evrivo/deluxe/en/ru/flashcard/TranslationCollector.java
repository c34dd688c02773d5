/*
 * Engine callback that gathers flashcard link blocks from a translation run for
 * FlashcardMigration. Blocks with inEngFlashCard set are skipped, and items keeps growing if the
 * same instance is used for more than one run.
 */
package com.evrivo.deluxe.en.ru.flashcard;

import android.content.Context;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordSearchSession;
import com.evrivo.translation.block.BaseBlock;
import com.evrivo.translation.block.FlashCardLinkBlock;

import java.util.ArrayList;
import java.util.List;

public final class TranslationCollector extends WordSearchSession {
    private List<FlashCardLinkBlock> items;

    public TranslationCollector(Context context, Dictionary dictionary) {
        super(context, dictionary);
        items = new ArrayList<>();
    }

    /**
     * Returns true for any link block, and for other blocks only while items is still empty.
     */
    @Override
    public final boolean onTranslation(BaseBlock block) {
        boolean stopImmediatelly = false;

        if (block instanceof FlashCardLinkBlock) {
            // Collect only inactive blocks
            if (!((FlashCardLinkBlock) block).inEngFlashCard) {
                items.add((FlashCardLinkBlock) block);
            }
            stopImmediatelly = true;
        } else {
            stopImmediatelly = items.isEmpty();
        }

        return stopImmediatelly;
    }

    public final List<FlashCardLinkBlock> getItems() {
        return items;
    }
}
