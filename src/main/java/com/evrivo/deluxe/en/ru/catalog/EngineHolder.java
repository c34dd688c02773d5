/*
 * Wraps one JNIEngine chosen by a subclass and turns its catalog into DictionaryEntry and
 * TranslatedEntry objects. openLanguages must succeed before any other method, since getIndexes,
 * getBlob and loadEntries read the engine field. It also fixes wordCount, the number of variants
 * read per word. loadEntries descends the catalog path, reads each word's variants with
 * readWordRow and builds the matching entry type. close releases the engine so openLanguages can
 * pick a new one.
 */
package com.evrivo.deluxe.en.ru.catalog;

import android.util.Pair;

import com.evrivo.core.Base64Util;
import com.evrivo.core.Language;
import com.evrivo.deluxe.en.ru.pons_games.game_settings.CatalogHelper;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.List;

public abstract class EngineHolder {

    protected JNIEngine engine = null;
    private int wordCount;

    protected abstract JNIEngine findEngine(Language langFrom, Language langTo);

    public final List<Integer> getIndexes(DictionaryEntry entry) {
        return engine.getPathsByGlobalIndex(entry.getGlobalIndex());
    }

    private int toGlobalIndex(int localIndex) {
        return engine.nativeEngine.localIndex2GlobalIndex(engine.nativeEngine.getId(), localIndex);
    }

    /**
     * Joins the signed decimal form of each byte with no separator, so {1, -2, 30} becomes
     * "1-230".
     */
    private static String bytesToDigits(byte[] blob) {
        StringBuilder sb = new StringBuilder(blob.length);
        for (byte b : blob) {
            sb.append(Byte.toString(b));
        }
        return sb.toString();
    }

    /**
     * Reads wordCount variants, turning null into "", and drops trailing empty ones. It then
     * always takes the last remaining variant off as the lock marker. For example ["cat", "chat",
     * "", "locked", ""] yields ["cat", "chat", ""] and true, and an all-empty row yields an empty
     * list and false.
     */
    private Pair<List<String>, Boolean> readWordRow(int localIndex) {
        List<String> wordRow = new ArrayList<String>(wordCount);
        for (int i = 0; i < wordCount; ++i) {
            String word = engine.getWordByIndex(localIndex, i);
            if (word == null) word = "";
            wordRow.add(word);
        }

        while (!wordRow.isEmpty() && wordRow.get(wordRow.size() - 1).length() == 0) wordRow.remove(wordRow.size() - 1);

        // The last non-empty variant marks a locked entry
        boolean locked = false;
        int size = wordRow.size();
        if (size > 0) {
            String lock = wordRow.get(size - 1);
            wordRow.remove(size - 1);
            locked = lock.equalsIgnoreCase("locked");
        }
        return new Pair<List<String>, Boolean>(wordRow, locked);
    }

    /**
     * Returns null when no engine is open or when any path index is negative or rejected by
     * setCatalog.
     */
    public final List<DictionaryEntry> loadEntries(List<Integer> indexes) {
        if(engine == null) return null;

        // setCatalog(-1) resets to the top level, so the path in indexes is applied from the root.
        int catalogIndex = -1;
        engine.setCatalog(catalogIndex);
        for (int index : indexes) {
            if (index < 0 || engine.setCatalog(index) != 0) return null;
        }
        int wordListCount = engine.getNumberOfWords();
        List<DictionaryEntry> entries = new ArrayList<DictionaryEntry>(wordListCount);
        // Hierarchy nodes become plain entries named by their first variant, with the history blob
        // in Base64. Other rows take word, category and source from their first three variants,
        // the rest become translations, and the blob goes through bytesToDigits.
        for (int localIndex = 0; localIndex < wordListCount; ++localIndex) {
            if (engine.hasHierarchy(localIndex)) {
                Pair<List<String>, Boolean> wordRow = readWordRow(localIndex);
                String name = "";
                if (wordRow.first.size() > 0) name = wordRow.first.get(0);
                int gi = toGlobalIndex(localIndex);
                entries.add(new DictionaryEntry(name, wordRow.second, gi,
                        Base64Util.encode(engine.getHistoryElementRaw(gi)),
                        CatalogHelper.listToHierarchyKey(
                                engine.getPathsByGlobalIndex(gi))));
            } else {
                Pair<List<String>, Boolean> wordRow = readWordRow(localIndex);
                String word = "";
                String category = "";
                String source = "";
                if (wordRow.first.size() > 0) {
                    word = wordRow.first.get(0);
                    wordRow.first.remove(0);
                }

                if (wordRow.first.size() > 0) {
                    category = wordRow.first.get(0);
                    wordRow.first.remove(0);
                }

                if (wordRow.first.size() > 0) {
                    source = wordRow.first.get(0);
                    wordRow.first.remove(0);
                }

                int gi = toGlobalIndex(localIndex);
                entries.add(new TranslatedEntry(word, wordRow.second, wordRow.first, category, source, gi,
                        bytesToDigits(engine.getHistoryElementRaw(gi)),
                        CatalogHelper.listToHierarchyKey(
                                engine.getPathsByGlobalIndex(gi))));
            }
        }
        return entries;
    }

    public final void close() {
        if (engine != null) {
            engine.close();
            engine = null;
        }
    }

    /**
     * Looks up an engine only while none is held, so after one success later calls return true at
     * once whatever languages they pass. GameEngineLoader.openForLanguages relies on this to try
     * the reverse direction only when the first fails.
     */
    public final boolean openLanguages(Language langFrom, Language langTo) {
        if (this.engine == null) {
            this.engine = findEngine(langFrom, langTo);

            if (this.engine != null) {
                this.engine.selectWordList(0);
                wordCount = engine.nativeEngine.getRealNumberOfVariants(engine.nativeEngine.getId());
            } else {
                return false;
            }
        }
        return true;
    }

    public final byte[] getBlob(DictionaryEntry entry) {
        return engine.getHistoryElementRaw(entry.getGlobalIndex());
    }

    public final JNIEngine getEngine() {
        return engine;
    }
}
