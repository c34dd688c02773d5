/*
 * Sorts every word list of the main engine by type and owns the Dictionary wrappers built over up
 * to five native engines. The constructor walks all list indices once. It files each index into a
 * per-type list, groups dictionary or catalog lists by their start index, then maps language-pair
 * strings to list indices and records article names. Callers then attach a listener, adapters,
 * wordform dictionaries and games through setters, and query lists by type or by direction. close
 * releases the adapters, each Dictionary, the options, the listener, the wordform dictionaries and
 * the pending games.
 */
package com.evrivo.core;

import android.content.Context;
import android.text.TextUtils;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.branding.InfoSection;
import com.evrivo.deluxe.en.ru.catalog.WordSampler;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.games.GameHelper;
import com.evrivo.deluxe.en.ru.evrivo_games.DictionaryHelper;
import com.evrivo.wrappers.engine.JNIEngine;
import com.evrivo.wrappers.engine.WordList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Manages collection of dictionaries
 */
public final class DictionaryManager {

    /**
     * Image sources keyed by a word list type string; setAdapters closes the old sources before
     * replacing the map.
     */
    private Map<String, JniImageSource> adapters;
    /**
     * Games created by loadGames; each one is closed and removed before the next load and on
     * close.
     */
    private HashSet<WordSampler> pendingGames;
    private JNIEngine firstEngine;
    private LookupManager options;
    private JNIEngine secondEngine;
    private JNIEngine translationEngine;
    private JNIEngine searchEngine;
    private com.evrivo.lookup.DictionaryManager listener;
    /**
     * List indices for each word-list type, filled once in the constructor; every type the
     * constructor puts here has an entry, possibly empty, so the typed getters below do not return
     * null.
     */
    private HashMap<JNIEngine.eWordListType, List<Integer>> listsByType;
    /**
     * Language-pair string to list index, for DICTIONARY lists that are not mixed.
     */
    private HashMap<String, Integer> directionIndex;
    /**
     * The same mapping for FULL_SEARCH_TEXT lists; indexOf uses it only when directionIndex has no
     * match.
     */
    private HashMap<String, Integer> reverseIndex;
    /**
     * Position inside an ADDITIONAL_INFO list mapped to its word text; a later list overwrites
     * earlier entries at the same position.
     */
    private HashMap<Integer, String> listNames = new HashMap<Integer, String>();
    private Dictionary mainDictionary, flashcardDictionary, secondDictionary, searchDictionary,
        translationDictionary;
    private WordformDictionaries dictionaries;
    /**
     * Start index of a word list mapped to the list indices that share it; read through
     * getCatalogLists(int).
     */
    private HashMap<Integer, LinkedList<Integer>> catalogIndex = new HashMap<Integer, LinkedList<Integer>>();

    /**
     * main must not be null, because its list count and list types drive the whole sort; the other
     * engines are skipped where null while lists are selected.
     */
    public DictionaryManager(final Context context,
                             JNIEngine main,
                             JNIEngine second,
                             JNIEngine translation,
                             JNIEngine search,
                             JNIEngine flashcard,
                             LookupManager options) {
        this.adapters = new HashMap<String, JniImageSource>();
        this.pendingGames = new HashSet<WordSampler>();

        this.firstEngine = main;
        this.options = options;
        this.secondEngine = second;
        this.translationEngine = translation;
        this.searchEngine = search;


        // flashcard takes part only in list selection and in building its Dictionary; no engine
        // field keeps it.
        final JNIEngine[] engines = new JNIEngine[]{main, second, translation, search, flashcard};
        listsByType = new HashMap<JNIEngine.eWordListType, List<Integer>>();

        final int numberOfLists = main.getNumberOfLists();
        final List<Integer> dictionary = new ArrayList<Integer>(3);
        final List<Integer> dictionaryForSearch = new ArrayList<Integer>(3);
        final List<Integer> catalog = new ArrayList<Integer>();
        final List<Integer> articles = new ArrayList<Integer>(5);
        final List<Integer> fullSearchText = new ArrayList<Integer>(5);
        final List<Integer> fullTextAuxiliary = new ArrayList<Integer>(5);
        final List<Integer> morphologyArticles = new ArrayList<Integer>(1);
        final LinkedList<Integer> articlesHideInfo = new LinkedList<Integer>();
        final LinkedList<Integer> flashCardFront = new LinkedList<Integer>();
        final LinkedList<Integer> flashCardBack = new LinkedList<Integer>();
        final LinkedList<Integer> popupArticles = new LinkedList<Integer>();
        final LinkedList<Integer> interactiveInfo = new LinkedList<Integer>();


        JNIEngine.eWordListType currentDictionaryType = null;
        boolean hasDictionaryLists = false;

        // A pre-scan that sets hasDictionaryLists if any list is of DICTIONARY type, which later
        // decides whether CATALOG lists are grouped in catalogIndex. The inner loop takes the
        // first non-null engine, which is main whenever main is set.
        typeDetect:
        for (int index = 0; index < numberOfLists; ++index) {
            JNIEngine current = null;
            for (JNIEngine engine : engines) {
                if (engine != null) {
                    current = engine;
                    break;
                }
            }
            if (current != null
              && current.getWordList(index).getType().equals(JNIEngine.eWordListType.DICTIONARY)) {
                hasDictionaryLists = true;
                break typeDetect;
            }
        }

        // Selects the same list in every engine before the type is read from main, so all engines
        // move in step.
        for (int index = 0; index < numberOfLists; index++) {
            for (JNIEngine engine : engines) {
                if (engine != null) {
                    engine.selectWordList(index);
                }
            }
            final WordList wordList = main.getWordList(index);
            final JNIEngine.eWordListType type = wordList.getType();
            switch (type) {
                case DICTIONARY:
                    // The first dictionary-like type seen (DICTIONARY, or IN_APP in demo mode) is
                    // latched, and later lists join the dictionary set only if they have that same
                    // type. Example: in demo mode, with IN_APP at index 0 and DICTIONARY at index
                    // 2, only index 0 is added.
                    if (null == currentDictionaryType) {
                        currentDictionaryType = type;
                    }
                    if(currentDictionaryType == type) {
                        dictionary.add(index);
                        LinkedList<Integer> dictionaryIndex = catalogIndex.get(wordList.getStartIndex());
                        if(dictionaryIndex == null) {
                            dictionaryIndex = new LinkedList<Integer>();
                            catalogIndex.put(wordList.getStartIndex(), dictionaryIndex);
                        }
                        dictionaryIndex.add(index);
                    }
                    break;
                case ADDITIONAL_INFO:
                    articles.add(index);
                    break;
                case IN_APP:
                    // IN_APP lists count as dictionaries only in demo mode; otherwise they are not
                    // filed anywhere.
                    if (LaunchApplication.isDemoMode()) {
                        if (null == currentDictionaryType) {
                            currentDictionaryType = type;
                        }
                        if (currentDictionaryType == type) {
                            dictionary.add(index);
                            LinkedList<Integer> dictionaryIndex = catalogIndex.get(wordList.getStartIndex());
                            if (dictionaryIndex == null) {
                                dictionaryIndex = new LinkedList<Integer>();
                                catalogIndex.put(wordList.getStartIndex(), dictionaryIndex);
                            }
                            dictionaryIndex.add(index);
                        }
                    }
                    break;
                case DICTIONARY_FOR_SEARCH:
                    dictionaryForSearch.add(index);
                    break;
                case CATALOG:
                    // When the brand's flashcard source is ADDITIONAL_INFO, catalog lists are
                    // filed as articles instead of catalogs.
                    if (InfoSection.ADDITIONAL_INFO.equals(BrandSpecs.getInstance().getFlashcardSource())) {
                        articles.add(index);
                    } else {
                        catalog.add(index);
                        // Catalog lists are grouped by start index only when no DICTIONARY list
                        // exists, so in that case catalogs take the place of dictionaries in
                        // getCatalogLists(int).
                        if (!hasDictionaryLists) {
                            LinkedList<Integer> dictionaryIndex = catalogIndex.get(wordList.getStartIndex());
                            if(dictionaryIndex == null) {
                                dictionaryIndex = new LinkedList<Integer>();
                                catalogIndex.put(wordList.getStartIndex(), dictionaryIndex);
                            }
                            dictionaryIndex.add(index);
                        }
                    }
                    break;
                case FULL_SEARCH_TEXT:
                    fullSearchText.add(index);
                    break;
                case FULL_TEXT_AUXILIARY:
                    fullTextAuxiliary.add(index);
                    break;
                case MORPHOLOGY_ARTICLES:
                    morphologyArticles.add(index);
                    break;
                case ARTICLES_HIDE_INFO:
                    articlesHideInfo.add(index);
                    break;
                case FLASH_CARDS_FRONT:
                    flashCardFront.add(index);
                    break;
                case FLASH_CARDS_BACK:
                    flashCardBack.add(index);
                    break;
                case POPUP_ARTICLES:
                    popupArticles.add(index);
                    break;
                case INTERACTIVE_INFO:
                    interactiveInfo.add(index);
                    break;
                default:
                    break;
            }
        }

        // Puts every engine back on list 0 once the scan is done, so the scan's last selection
        // does not carry over.
        for (JNIEngine engine : engines) {
            if (engine != null) {
                engine.selectWordList(0);
            }
        }

        // Populate listsByType
        listsByType.put(JNIEngine.eWordListType.DICTIONARY, dictionary);
        listsByType.put(JNIEngine.eWordListType.DICTIONARY_FOR_SEARCH, dictionaryForSearch);
        listsByType.put(JNIEngine.eWordListType.CATALOG, catalog);
        listsByType.put(JNIEngine.eWordListType.ADDITIONAL_INFO, articles);
        listsByType.put(JNIEngine.eWordListType.FULL_SEARCH_TEXT, fullSearchText);
        listsByType.put(JNIEngine.eWordListType.FULL_TEXT_AUXILIARY, fullTextAuxiliary);
        listsByType.put(JNIEngine.eWordListType.MORPHOLOGY_ARTICLES, morphologyArticles);
        listsByType.put(JNIEngine.eWordListType.ARTICLES_HIDE_INFO, articlesHideInfo);
        listsByType.put(JNIEngine.eWordListType.FLASH_CARDS_FRONT, flashCardFront);
        listsByType.put(JNIEngine.eWordListType.FLASH_CARDS_BACK, flashCardBack);
        listsByType.put(JNIEngine.eWordListType.POPUP_ARTICLES, popupArticles);
        listsByType.put(JNIEngine.eWordListType.INTERACTIVE_INFO, interactiveInfo);


        directionIndex = new HashMap<String, Integer>();
        reverseIndex = new HashMap<String, Integer>();

        // options may be null, and the root is then passed as null.
        mainDictionary = new Dictionary(context, main, options != null ? options.getRoot() : null, this, "first");

        // Only non-mixed lists are mapped, and when two lists share a language pair the later
        // index wins. setCurrentListIndex changes mainDictionary's current list as a side effect,
        // so after these loops it points at the last list they handled.
        for (Integer index : dictionary) {
            if (!mainDictionary.isMixedList(index)) {
                mainDictionary.setCurrentListIndex(index);
                directionIndex.put(mainDictionary.getCurrentLanguagePair().toString(), index);
            }
        }

        for (Integer index : fullSearchText) {
            if (!mainDictionary.isMixedList(index)) {
                mainDictionary.setCurrentListIndex(index);
                reverseIndex.put(mainDictionary.getCurrentLanguagePair().toString(), index);
            }
        }
        // Records each entry's word text by position for every ADDITIONAL_INFO list. For example,
        // lists of 3 and then 2 entries leave positions 0 and 1 from the second list and position
        // 2 from the first.
        for (Integer index : articles) {
            mainDictionary.setCurrentListIndex(index);
            for (int i = 0; i < mainDictionary.getResultCount(); i++) {
                listNames.put(i, mainDictionary.getWordTextAt(i));
            }
        }

        flashcardDictionary = new Dictionary(context, flashcard, options != null ? options.getRoot() : null, this, "flashcard");
        secondDictionary = new Dictionary(context, second, options != null ? options.getRoot() : null, this, "second");
        translationDictionary = new Dictionary(context, translation, options != null ? options.getRoot() : null, this, "translation");
        searchDictionary = new Dictionary(context, search, options != null ? options.getRoot() : null, this, "search");

    }

    /**
     * Closes each non-null adapter; the map itself is left as it is.
     */
    private void releaseAdapters() {
        if (adapters != null) {
            for (String wordListType : adapters.keySet()) {
                final JniImageSource image = adapters.get(wordListType);
                if (image != null) {
                    image.close();
                }
            }
        }
    }

    /**
     * Closes each game, then empties the set so a closed game is not handed out again.
     */
    private void clearPendingGames() {
        for (WordSampler game : pendingGames) {
            game.close();
        }
        pendingGames.clear();
    }

    /**
     * Returns null until setDictionaries has been called; after that, returns the wordform
     * dictionary stored under that id.
     */
    public final Dictionary getDictionary(String id) {
        return (dictionaries == null)  ? null : dictionaries.getDictionary(id);
    }

    /**
     * Looks up the pair's string form among the dictionary directions first, then among the
     * full-text ones; returns null when neither has it.
     */
    public final Integer indexOf(LanguagePair buttonType) {
        return directionIndex.containsKey(buttonType.toString()) ?
                directionIndex.get(buttonType.toString()) : reverseIndex.get(buttonType.toString());
    }

    public final HashSet<WordSampler> getPendingGames() {
        return pendingGames;
    }

    /**
     * Returns the grouped list indices for a start index, or an immutable empty list when there
     * are none, so callers must not add to the result.
     */
    public final List<Integer> getCatalogLists(final int listId) {
        return catalogIndex.containsKey(listId) ? catalogIndex.get(listId) : Collections.<Integer>emptyList();
    }

    /**
     * Returns null for a type that the constructor did not fill.
     */
    public final List<Integer> getLists(final JNIEngine.eWordListType wordListType) {
        return listsByType.get(wordListType);
    }

    /**
     * Closes the current games, then creates a WordSampler for each available language whose game
     * content exists and is available for the current product.
     */
    public final void loadGames(Context context) {
        clearPendingGames();
        for (String gameId : GameHelper.getAvailableLanguages(LaunchApplication.getCurrentProduct(), mainDictionary)) {
            final ContentItem game = Dictionary2.findGame(LaunchApplication.getCurrentProduct(), gameId);
            if (game != null && DictionaryHelper.isAvailable(LaunchApplication.getCurrentProduct(), game)) {
                pendingGames.add(new WordSampler(gameId, context, false));
            }
        }
    }

    /**
     * The first, second, search and translation engines must be non-null; the flashcard engine
     * gets no launcher here.
     */
    public final void applyOptions(final WordLookupController controller) {
        firstEngine.setLauncher(controller);
        secondEngine.setLauncher(controller);
        searchEngine.setLauncher(controller);
        translationEngine.setLauncher(controller);
    }

    public final void setDictionaries(final WordformDictionaries dictionaries) {
        this.dictionaries = dictionaries;
    }

    /**
     * Registers the listener on all five Dictionary objects, both as a listener and as their
     * translation settings.
     */
    public final void setListener(final com.evrivo.lookup.DictionaryManager listener) {
        this.listener = listener;
        mainDictionary.addListener(listener);
        secondDictionary.addListener(listener);
        translationDictionary.addListener(listener);
        searchDictionary.addListener(listener);
        flashcardDictionary.addListener(listener);
        mainDictionary.setTranslationSettings(listener);
        secondDictionary.setTranslationSettings(listener);
        translationDictionary.setTranslationSettings(listener);
        searchDictionary.setTranslationSettings(listener);
        flashcardDictionary.setTranslationSettings(listener);
    }

    /**
     * The manager owns the new map from here on; close or the next call to this method closes its
     * sources.
     */
    public final void setAdapters(final Map<String, JniImageSource> adapters) {
        releaseAdapters();
        this.adapters = adapters;
    }

    /**
     * Scans the directions for the pair whose first language id equals the argument and returns
     * -1, not null, when none matches, unlike indexOf. Because directionIndex is a HashMap, which
     * match is returned when several exist is not fixed.
     */
    public final Integer findIndexByListIndex(final int listIndex) {
        for (String key : directionIndex.keySet()) {
            if (new LanguagePair(key).getFirst().id == listIndex) {
                return directionIndex.get(key);
            }
        }
        return -1;
    }

    /**
     * An exact string match on the direction key, so this is the same as looking the name up in
     * directionIndex with -1 as the default.
     */
    public final Integer findIndexByName(final String name) {
        for (String key : directionIndex.keySet()) {
            if (TextUtils.equals(key, name)) {
                return directionIndex.get(key);
            }
        }
        return -1;
    }

    public final Map<String, JniImageSource> getAdapters() {
        return adapters;
    }

    public final com.evrivo.lookup.DictionaryManager getListener() {
        return listener;
    }

    public final Dictionary getFlashcardDictionary() {
        return flashcardDictionary;
    }

    public final Dictionary getSecondDictionary() {
        return secondDictionary;
    }

    public final Dictionary getTranslationDictionary() {
        return translationDictionary;
    }

    public final Dictionary getSearchDictionary() {
        return searchDictionary;
    }

    public final JNIEngine getFirstEngine() {
        return firstEngine;
    }

    public final boolean hasDictionaryLists() {
        return !getDictionaryLists().isEmpty();
    }

    public final List<Integer> getDictionaryLists() {
        return listsByType.get(JNIEngine.eWordListType.DICTIONARY);
    }

    public final List<Integer> getCatalogLists() {
        return listsByType.get(JNIEngine.eWordListType.CATALOG);
    }

    public final List<Integer> getAdditionalInfoLists() {
        return listsByType.get(JNIEngine.eWordListType.ADDITIONAL_INFO);
    }

    public final List<Integer> getFullSearchTextLists() {
        return listsByType.get(JNIEngine.eWordListType.FULL_SEARCH_TEXT);
    }

    public final List<Integer> getFullTextAuxLists() {
        return listsByType.get(JNIEngine.eWordListType.FULL_TEXT_AUXILIARY);
    }

    public final List<Integer> getMorphologyLists() {
        return listsByType.get(JNIEngine.eWordListType.MORPHOLOGY_ARTICLES);
    }

    public final List<Integer> getArticlesHideInfoLists() {
        return listsByType.get(JNIEngine.eWordListType.ARTICLES_HIDE_INFO);
    }

    /**
     * True only when both front and back flashcard lists exist.
     */
    public final boolean hasFlashCards() {
        return !getFlashCardFrontLists().isEmpty() && !getFlashCardBackLists().isEmpty();
    }

    public final List<Integer> getFlashCardFrontLists() {
        return listsByType.get(JNIEngine.eWordListType.FLASH_CARDS_FRONT);
    }

    public final List<Integer> getFlashCardBackLists() {
        return listsByType.get(JNIEngine.eWordListType.FLASH_CARDS_BACK);
    }

    /**
     * Returns the first dictionary list, else the first catalog list, else 0, so a result of 0
     * looks the same as list index 0.
     */
    public final int getFirstListIndex() {
        return !getDictionaryLists().isEmpty() ? getDictionaryLists().get(0) :
                !getCatalogLists().isEmpty() ? getCatalogLists().get(0) :
                        0;
    }

    /**
     * A debug dump of each non-empty type with its indices, followed by each dictionary direction
     * and its list.
     */
    @Override
    public final String toString() {
        final StringBuilder info = new StringBuilder(getClass().getSimpleName());
        info.append("\nLists:\n");
        for (JNIEngine.eWordListType key : listsByType.keySet()) {
            if (!listsByType.get(key).isEmpty()) {
                info.append(key).append("\n");
                for (Integer i : listsByType.get(key)) {
                    info.append("\t# ").append(i).append("\n");
                }
            }
        }
        info.append("\nDirections of DICTIONARY lists:\n");
        for (String direction : directionIndex.keySet()) {
            info.append("\tList #").append(directionIndex.get(direction)).append(" ").append(direction).append("\n");
        }
        return info.toString();
    }

    /**
     * Returns the second dictionary list when at least two exist, else the second catalog list,
     * else 0.
     */
    public final int getSecondListIndex() {
        return getDictionaryLists().size() > 1 ? getDictionaryLists().get(1) : getCatalogLists().size() > 1? getCatalogLists().get(1) : 0;
    }

    /**
     * Uses the brand's preferred list type and falls back to DICTIONARY lists when that type has
     * none. It switches mainDictionary to the first such list and returns what setCurrentListIndex
     * returns, or null when both are empty. The brand type must have an entry in listsByType, or
     * list is null.
     */
    public final Dictionary getActiveDictionary() {
        final List<Integer> list = listsByType.get(BrandSpecs.getInstance().getWordListType());
        final List<Integer> dictant = list.isEmpty() ? listsByType.get(JNIEngine.eWordListType.DICTIONARY) : list;
        return dictant.isEmpty() ? null : mainDictionary.setCurrentListIndex(dictant.get(0));
    }

    public final Dictionary getMainDictionary() {
        return mainDictionary;
    }


    /**
     * Releases the adapters, the five dictionaries, the options, the listener, the wordform
     * dictionaries and then the games. Each step checks for null, so close also works on a manager
     * that was only partly set up.
     */
    public final void close() {
        releaseAdapters();
        if (mainDictionary != null) {
            mainDictionary.release();
        }

        if (secondDictionary != null) {
            secondDictionary.release();
        }

        if (translationDictionary != null) {
            translationDictionary.release();
        }

        if (searchDictionary != null) {
            searchDictionary.release();
        }

        if (flashcardDictionary != null) {
            flashcardDictionary.release();
        }

        if (options != null) {
            options.releaseAll();
        }

        if (listener != null) {
            listener.closeAll();
        }
        if (dictionaries != null) {
            dictionaries.closeAll();
        }
        clearPendingGames();
    }

    public final List<Integer> getPopupLists() {
        return listsByType.get(JNIEngine.eWordListType.POPUP_ARTICLES);
    }
}
