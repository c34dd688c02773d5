package com.evrivo.deluxe.en.ru.evrivo_games;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

// Finds the session dictionary that translates from a given language, and game bases ready to use
public final class DictionaryHelper {

    public static Dictionary forLanguage(String language) {
        DictionaryManager manager = LaunchApplication.getInstance().getOrCreateSession().getEngine();
        Dictionary second = manager.getSecondDictionary();
        if (second != null && language.equals(second.getCurrentLanguagePair().getFirst().code))
            return second;
        return manager.getMainDictionary();
    }

    public static WordItem findWordItem(Dictionary dictionary, String word, String language) {
        Dictionary source = language.equals(dictionary.getCurrentLanguagePair().getFirst().code) ? dictionary : forLanguage(language);
        return source.findWordItemWithFlags(word, -1, false, false);
    }

    public static boolean isAvailable(Dictionary2 product, ContentItem game) {
        return BaseDownloadManager.getInstance().getBaseState(product, game).isAnyOf(ContentState.ASSETS, ContentState.DOWNLOADED);
    }
}
