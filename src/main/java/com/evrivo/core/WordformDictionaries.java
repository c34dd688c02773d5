/*
 * Opens one engine for each wordform item of the current product that is downloaded or bundled in
 * assets. Each engine is wrapped in a Dictionary named "wordform" with no options and stored under
 * the item's SDC id. Items in other states, or whose base fails to open or throws, are skipped, so
 * getDictionary returns null for them. closeAll releases each Dictionary held.
 */
package com.evrivo.core;

import android.content.Context;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the wordform dictionaries of the current product, keyed by their SDC id.
 */
public final class WordformDictionaries {

    private final Map<String, Dictionary> dictionaries;

    public final Dictionary getDictionary(String formId) {
        return dictionaries.get(formId);
    }

    public WordformDictionaries(Context context, DictionaryManager manager) {
        dictionaries = new HashMap<>();

        Dictionary2 dic = LaunchApplication.getCurrentProduct();
        for (ContentItem wordform : dic.getEntriesOfType(ComponentType.WORDFORM)) {
            JNIEngine engine = null;
            // Only items in the DOWNLOADED or ASSETS state are opened.
            switch (BaseDownloadManager.getInstance().getBaseState(dic, wordform)) {
                case DOWNLOADED:
                case ASSETS:
                    try {
                        String fileName = null;
                        // The state is asked again for the product fetched here; bundled items use
                        // their own file name, downloaded ones the recorded download path.
                        final Dictionary2 product = LaunchApplication.getCurrentProduct();
                        ContentState state = BaseDownloadManager.getInstance().getBaseState(product, wordform);
                        if (state == ContentState.ASSETS) {
                            fileName = wordform.getFileName();
                        } else {
                            fileName = BaseDownloadManager.getInstance().getDownloadState(wordform).filePath;
                        }
                        engine = new JNIEngine();
                        // When the open fails, the engine is dropped and no Dictionary is built.
                        if (!WordBaseOpener.openWordBase(context, fileName, engine, wordform)) {
                            engine = null;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        engine = null;
                    }
                    if (engine != null) {
                        // List 0 is selected before the engine is wrapped.
                        engine.selectWordList(0);
                        final Dictionary wordformDictionary = new Dictionary(context,
                                engine,
                                null,
                                manager,
                                "wordform");
                        // An item with the same SDC id as an earlier one replaces it.
                        dictionaries.put(wordform.getSdcId(), wordformDictionary);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Releases each Dictionary but does not empty the map.
     */
    public void closeAll() {
        for (Dictionary d : dictionaries.values()) {
            d.release();
        }
    }
}
