/*
 * Holds one catalog row, either a hierarchy node or, through the subclass TranslatedEntry, a word
 * with translations, and turns it into JSON. Each toJson call opens its own GameEngineLoader for
 * the requested language codes. It reads the entry's hierarchy path and raw blob through that
 * loader by global index, then closes it again.
 */
package com.evrivo.deluxe.en.ru.catalog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evrivo.core.Base64Util;

public class DictionaryEntry {
    private String word;
    private Boolean locked;
    private int globalIndex;
    private String transcription;
    private String pronunciation;

    public DictionaryEntry(String word, Boolean locked, int globalIndex, String transcription, String pronunciation) {
        this.word = word;
        this.locked = locked;
        this.globalIndex = globalIndex;
        this.transcription = transcription;
        this.pronunciation = pronunciation;
    }

    /**
     * Returns an empty object when no engine opens for the pair in either direction. If a put
     * fails, the exception is printed and the partly filled object is returned.
     */
    private static JSONObject toJson(DictionaryEntry entry, String codeFrom, String codeTo) {
        GameEngineLoader engineLoader = GameEngineLoader.openForLanguages(codeFrom, codeTo);
        JSONObject jsonEntry = new JSONObject();

        if (engineLoader != null) {
            List<Integer> indexes = engineLoader.getIndexes(entry);
            try {
                jsonEntry.put("globalindex", entry.globalIndex);
                jsonEntry.put("ierarhy", new JSONArray(indexes));
                jsonEntry.put("Blob", Base64Util.encode(engineLoader.getBlob(entry)));
                if (entry.isWordEntry()) {
                    jsonEntry.put("word", entry.word);
                    // The cast relies on isWordEntry returning true only in TranslatedEntry.
                    jsonEntry.put("wordtranslates", new JSONArray(((TranslatedEntry) entry).getTranslations()));
                } else {
                    jsonEntry.put("name", entry.word);
                }
            } catch (JSONException je) {
                je.printStackTrace();
            } finally {
                engineLoader.close();
            }
        }

        return jsonEntry;
    }

    public final String getWord() {
        return word;
    }

    public final JSONObject toJson(String codeFrom, String codeTo) {
        return toJson(this, codeFrom, codeTo);
    }

    public boolean isWordEntry() {
        return false;
    }

    public final boolean isLocked() {
        return locked;
    }

    public final int getGlobalIndex() {
        return globalIndex;
    }
}
