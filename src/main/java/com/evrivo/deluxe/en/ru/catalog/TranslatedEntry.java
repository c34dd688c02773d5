/*
 * A DictionaryEntry for an actual word, adding the translations, category and source that
 * EngineHolder.loadEntries splits out of the variant row. Overriding isWordEntry to true makes
 * DictionaryEntry.toJson cast to this class and emit the word and its translations.
 */
package com.evrivo.deluxe.en.ru.catalog;

import java.util.List;

public final class TranslatedEntry extends DictionaryEntry {
    private List<String> translations;
    private String category;
    private String source;

    TranslatedEntry(String word, boolean locked, List<String> translations, String category, String source, int globalIndex, String transcription, String pronunciation) {
        super(word, locked, globalIndex, transcription, pronunciation);
        this.translations = translations;
        this.category = category;
        this.source = source;
    }

    @Override
    public final boolean isWordEntry() {
        return true;
    }

    public final List<String> getTranslations() {
        return translations;
    }

    public final String getCategory() {
        return category;
    }

    public final String getSource() {
        return source;
    }
}
