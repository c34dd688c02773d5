// Robolectric shadow standing in for the native dictionary engine libnative_engine.so behind
// com.evrivo.jni.engine.Native: answers from a plain-text dictionary (TextDictionary), keeps the
// cursor (current list, current word, search result lists) per Native object, and delivers
// articles synchronously through Native's own Java callbacks; an entry's clip and picture (@sound,
// @picture lines) come with its article and are handed out by index; a list with topics (@topic
// lines) answers the hierarchy calls. Morphology, localizations and registration are answered
// "none"; serials are refused.
package com.evrivo.stubs.engine;

import com.evrivo.jni.engine.Native;
import com.evrivo.translation.SldStyleInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

@Implements(value = Native.class, isInAndroidSdk = false)
public class ShadowNative {

    static final int ENGINE_VERSION = 1;
    static final int REGULAR_SEARCH = 4;
    static final int FLAG_BEGIN = 0;
    static final int FLAG_END = 65535;
    static final int STYLES_PER_LIST = 4;
    static final int HISTORY_MAGIC = 0x54584448;
    static final int SAMPLE_RATE = 44100;
    static final int PLAY_AS_FILE = 4;

    @RealObject
    private Native realNative;

    private TextDictionary dictionary;
    private int registrationMode;
    private int currentList;
    private int currentWord = -1;
    /** The topic opened by setCatalog (its global index in the current list), -1 at the top level. */
    private int topic = -1;
    private final List<ResultList> results = new ArrayList<ResultList>();

    static final class ResultList {
        final int source;
        final List<Integer> globals;

        ResultList(int source, List<Integer> globals) {
            this.source = source;
            this.globals = globals;
        }
    }

    @Implementation
    protected static void loadNativeLibrary(String name, String fileName) {
        // the engine is this shadow: there is no library to load
    }

    @Implementation
    protected static int getEngineVersion() {
        return ENGINE_VERSION;
    }

    @Implementation
    protected static boolean isSerialCorrect(String serial) {
        return false;
    }

    // ---- lists and words -------------------------------------------------------------------

    private int baseCount() {
        return dictionary == null ? 0 : dictionary.lists.size();
    }

    private int listCount() {
        return baseCount() + results.size();
    }

    private boolean validList(int list) {
        return list >= 0 && list < listCount();
    }

    private ResultList result(int list) {
        return list >= baseCount() && list < listCount() ? results.get(list - baseCount()) : null;
    }

    /** The dictionary list the entries of {@code list} come from. */
    private int sourceOf(int list) {
        ResultList result = result(list);
        return result != null ? result.source : list;
    }

    private TextDictionary.WordList base(int list) {
        return validList(list) ? dictionary.lists.get(sourceOf(list)) : null;
    }

    private int size(int list) {
        ResultList result = result(list);
        return result != null ? result.globals.size() : validList(list) ? dictionary.lists.get(list).entries.size() : 0;
    }

    /** {source list, global index} of word {@code index} of {@code list}, or null. */
    private int[] real(int list, int index) {
        if (index < 0 || index >= size(list)) {
            return null;
        }
        ResultList result = result(list);
        return result != null ? new int[]{result.source, result.globals.get(index)} : new int[]{list, index};
    }

    private TextDictionary.Entry entry(int list, int index) {
        int[] real = real(list, index);
        return real == null ? null : dictionary.lists.get(real[0]).entries.get(real[1]);
    }

    private String variant(int list, int index, int slot) {
        TextDictionary.Entry entry = entry(list, index);
        List<Integer> types = entry == null ? null : base(list).variantTypes;
        return types == null || slot < 0 || slot >= types.size() ? null : entry.slot(slot, types);
    }

    /** The global indexes of the current topic's entries, or null when the current list has no topics. */
    private List<Integer> level() {
        return result(currentList) == null && validList(currentList) ? dictionary.lists.get(currentList).level(topic) : null;
    }

    /** The global index of entry {@code index} of the current topic (of the current list when it has none). */
    private int global(int index) {
        List<Integer> level = level();
        return level == null ? index : index >= 0 && index < level.size() ? level.get(index) : -1;
    }

    @Implementation
    protected int open(String path, int id, long offset, long length) {
        try {
            dictionary = TextDictionary.open(path, offset, length);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return 1;
        }
        results.clear();
        currentList = 0;
        currentWord = -1;
        topic = -1;
        return 0;
    }

    @Implementation
    protected void close(int id) {
        dictionary = null;
        results.clear();
        currentList = 0;
        currentWord = -1;
        topic = -1;
    }

    @Implementation
    protected void setRegistrationMode(int id, int mode) {
        registrationMode = mode;
    }

    @Implementation
    protected int getRegistrationMode(int id) {
        return registrationMode;
    }

    @Implementation
    protected boolean isDictionaryRegistered(int id) {
        return false;
    }

    @Implementation
    protected boolean registerDictionary(int id, String key) {
        return false;
    }

    @Implementation
    protected int getNumberOfList(int id) {
        return listCount();
    }

    @Implementation
    protected int getListHeaderInt(int id, int list, int type) {
        TextDictionary.WordList base = base(list);
        if (base == null) {
            return 0;
        }
        switch (type) {
            case 10:
                return base.languageFrom;
            case 11:
                return base.languageTo;
            case 12:
                return result(list) != null ? REGULAR_SEARCH : base.type;
            default:
                return 0;
        }
    }

    @Implementation
    protected String getListHeaderString(int id, int list, int language, int type) {
        TextDictionary.WordList base = base(list);
        if (base == null) {
            return "";
        }
        switch (type) {
            case 1:
            case 3:
                return dictionary.header("title");
            case 2:
                return base.header.containsKey("name") ? base.header.get("name") : "";
            case 4:
                return dictionary.languageName(base.languageFrom) + "–" + dictionary.languageName(base.languageTo);
            case 6:
                return dictionary.languageName(base.languageFrom);
            case 7:
                return dictionary.languageName(base.languageTo);
            default:
                return "";
        }
    }

    @Implementation
    protected int setCurrentWordlist(int id, int list) {
        if (!validList(list)) {
            return -1;
        }
        currentList = list;
        currentWord = -1;
        topic = -1;
        return 0;
    }

    @Implementation
    protected int getCurrentWordList(int id) {
        return currentList;
    }

    @Implementation
    protected int getNumberOfWords(int id) {
        List<Integer> level = level();
        return level != null ? level.size() : size(currentList);
    }

    @Implementation
    protected int getTotalWordCount(int id, int list) {
        return validList(list) ? size(list) : getMarketingTotalWordsCount(id);
    }

    @Implementation
    protected int getMarketingTotalWordsCount(int id) {
        int count = 0;
        for (int i = 0; i < baseCount(); i++) {
            if (dictionary.lists.get(i).type == TextDictionary.TYPE_DICTIONARY) {
                count += size(i);
            }
        }
        return count;
    }

    @Implementation
    protected boolean isListSorted(int id, int list) {
        return validList(list) && result(list) == null;
    }

    @Implementation
    protected boolean isMixedList(int id, int list) {
        return false;
    }

    @Implementation
    protected int getMixedList(int id) {
        return -1;
    }

    @Implementation
    protected String getMixedLanguages(int id, int list) {
        return null;
    }

    @Implementation
    protected boolean isFullTextSearchList(int id, int list) {
        return false;
    }

    @Implementation
    protected int getAlphabetType(int id, int list) {
        return 0;
    }

    @Implementation
    protected int getAlphabetTypeByText(int id, String text) {
        return 0;
    }

    @Implementation
    protected int getTypeCategory(int id, int type) {
        return 0;
    }

    @Implementation
    protected char[] getCurrentAlphabetForList(int id, int list) {
        TextDictionary.WordList base = base(list);
        if (base == null) {
            return null;
        }
        TreeSet<Character> letters = new TreeSet<Character>();
        for (TextDictionary.Entry entry : base.entries) {
            if (!entry.key.isEmpty()) {
                letters.add(Character.toUpperCase(entry.key.charAt(0)));
            }
        }
        char[] alphabet = new char[letters.size()];
        int i = 0;
        for (Character letter : letters) {
            alphabet[i++] = letter;
        }
        return alphabet;
    }

    @Implementation
    protected String getWordByIndex(int id, int index, int slot) {
        index = global(index);
        String text = variant(currentList, index, slot);
        if (entry(currentList, index) != null) {
            currentWord = index;
        }
        return text;
    }

    @Implementation
    protected String getWordByIndexByListIndex(int id, int list, int index, int slot) {
        return variant(list, index, slot);
    }

    @Implementation
    protected String getCurrentWord(int id, int slot) {
        return variant(currentList, currentWord, slot);
    }

    @Implementation
    protected int getCurrentIndex(int id) {
        return currentWord;
    }

    @Implementation
    protected int getCurrentGlobalIndex(int id) {
        return currentWord;
    }

    @Implementation
    protected int localIndex2GlobalIndex(int id, int index) {
        index = global(index);
        return index >= 0 && index < size(currentList) ? index : -1;
    }

    @Implementation
    protected int getRealVariantIndexByTypeVariant(int id, int type) {
        TextDictionary.WordList base = base(currentList);
        return base == null ? -1 : base.variantTypes.indexOf(type);
    }

    @Implementation
    protected int getRealNumberOfVariants(int id) {
        TextDictionary.WordList base = base(currentList);
        return base == null ? 0 : base.variantTypes.size();
    }

    @Implementation
    protected int getVisibleNumberOfVariants(int id, boolean all) {
        return getRealNumberOfVariants(id);
    }

    @Implementation
    protected Object[] getCurrentWordStylizedVariant(int id, int slot) {
        return null;
    }

    @Implementation
    protected boolean hasTranslation(int id, int index) {
        TextDictionary.Entry entry = entry(currentList, index);
        return entry != null && !entry.translations.isEmpty();
    }

    @Implementation
    protected int getNumberOfTranslations(int id, int index) {
        return hasTranslation(id, index) ? 1 : 0;
    }

    @Implementation
    protected int[] getRealIndexes(int id, int index, int translation) {
        int[] real = real(currentList, index);
        return real != null ? real : new int[]{-1, -1};
    }

    @Implementation
    protected int getRealIndexesCount(int id, int index) {
        return real(currentList, index) != null ? 1 : 0;
    }

    @Implementation
    protected int getRealListIndex(int id, int index) {
        int[] real = real(currentList, index);
        return real == null ? -1 : real[0];
    }

    @Implementation
    protected int getRealGlobalIndex(int id, int index) {
        int[] real = real(currentList, index);
        return real == null ? -1 : real[1];
    }

    // ---- hierarchy: the topics of a list with @topic lines; other lists are flat -------------

    /** Whether entry {@code index} of the current topic is a topic itself. */
    @Implementation
    protected boolean hasHierarchy(int id, int index) {
        List<Integer> level = level();
        return level != null && index >= 0 && index < level.size() && entry(currentList, level.get(index)).folder;
    }

    /** -1 goes back to the top level; else opens topic {@code catalog} of the current one. */
    @Implementation
    protected int setCatalog(int id, int catalog) {
        if (catalog == -1) {
            topic = -1;
            return 0;
        }
        if (!hasHierarchy(id, catalog)) {
            return -1;
        }
        topic = level().get(catalog);
        currentWord = -1;
        return 0;
    }

    @Implementation
    protected LinkedList<Integer> getCurrentPath(int id) {
        return new LinkedList<Integer>();
    }

    @Implementation
    protected int uncoverHierarchy(int id, int list, int index) {
        return -1;
    }

    @Implementation
    protected int getSubWordsCount(int id, int list, int index) {
        return 0;
    }

    @Implementation
    protected int checkSubwordsState(int id, int list, int index) {
        return -1;
    }

    @Implementation
    protected LinkedList<Integer> getPathsByGlobalIndex(int id, int global) {
        return getPathsByGlobalIndexAndList(id, currentList, global);
    }

    @Implementation
    protected LinkedList<Integer> getPathsByGlobalIndexAndList(int id, int list, int global) {
        if (result(list) == null && validList(list) && dictionary.lists.get(list).hierarchy) {
            return dictionary.lists.get(list).path(global);
        }
        LinkedList<Integer> path = new LinkedList<Integer>();
        if (global >= 0 && global < size(list)) {
            path.add(global);
        }
        return path;
    }

    @Implementation
    protected String getPathByGlobalIndex(int id, int global, String separator, int depth) {
        return getPathByGlobalIndexAndList(id, currentList, global, separator, depth);
    }

    @Implementation
    protected String getPathByGlobalIndexAndList(int id, int list, int global, String separator, int depth) {
        return variant(list, global, 0);
    }

    @Implementation
    protected int goToByGlobalIndex(int id, int list, int global) {
        if (global < 0 || global >= size(list)) {
            return -1;
        }
        currentList = list;
        currentWord = global;
        return global;
    }

    @Implementation
    protected int[] getInitialListAndWordIndexes(int id, int list) {
        return size(list) > 0 ? new int[]{list, 0} : null;
    }

    @Implementation
    protected int getIdByLink(int id, int list, int global, int flag) {
        return global >= 0 && global < size(list) ? global : -1;
    }

    // ---- history ---------------------------------------------------------------------------

    @Implementation
    protected byte[] getHistoryElementRaw(int id, int global) {
        int[] real = real(currentList, global);
        if (real == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(HISTORY_MAGIC);
            out.writeInt(real[0]);
            out.writeInt(real[1]);
            out.writeUTF(entry(currentList, global).headword);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected int checkHistoryElementRaw(int id, byte[] data) {
        if (data == null || dictionary == null) {
            return -1;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            if (in.readInt() != HISTORY_MAGIC) {
                return -1;
            }
            int list = in.readInt();
            int global = in.readInt();
            String headword = in.readUTF();
            if (list < 0 || list >= baseCount()) {
                return -1;
            }
            List<TextDictionary.Entry> entries = dictionary.lists.get(list).entries;
            if (global >= entries.size() || global < 0 || !entries.get(global).headword.equals(headword)) {
                global = -1;
                for (int i = 0; i < entries.size() && global < 0; i++) {
                    if (entries.get(i).headword.equals(headword)) {
                        global = i;
                    }
                }
            }
            if (global >= 0) {
                currentList = list;
                currentWord = global;
            }
            return global;
        } catch (IOException e) {
            return -1;
        }
    }

    // ---- lookup ----------------------------------------------------------------------------

    /** First position in {@code list} whose key is not below {@code text} (the last one if all are), -1 if empty. */
    private int lowerBound(int list, String text) {
        int count = size(list);
        if (count == 0) {
            return -1;
        }
        String key = TextDictionary.fold(text);
        if (result(list) == null) {
            int low = 0;
            int high = count;
            while (low < high) {
                int middle = (low + high) >>> 1;
                if (entry(list, middle).key.compareTo(key) < 0) {
                    low = middle + 1;
                } else {
                    high = middle;
                }
            }
            return Math.min(low, count - 1);
        }
        int best = count - 1;
        for (int i = 0; i < count; i++) {
            String candidate = entry(list, i).key;
            if (candidate.compareTo(key) >= 0 && (best == count - 1 || candidate.compareTo(entry(list, best).key) < 0)) {
                best = i;
            }
        }
        return best;
    }

    private int exact(int list, String text) {
        String key = TextDictionary.fold(text);
        for (int i = 0, count = size(list); i < count; i++) {
            if (entry(list, i).key.equals(key)) {
                return i;
            }
        }
        return -1;
    }

    @Implementation
    protected int getWordByText(int id, String text) {
        int index = lowerBound(currentList, text);
        if (index >= 0) {
            currentWord = index;
        }
        return index;
    }

    @Implementation
    protected int getWordByTextExtended(int id, String text, boolean first, int mode) {
        int index = exact(currentList, text);
        if (index >= 0) {
            currentWord = index;
        }
        return index;
    }

    @Implementation
    protected int getScrollIndex(int id, int list, String text) {
        return lowerBound(list, text);
    }

    @Implementation
    protected int getMostSimilarWordByText(int id, String text) {
        int index = exact(currentList, text);
        if (index < 0) {
            index = lowerBound(currentList, text);
            String key = TextDictionary.fold(text);
            if (index > 0 && commonPrefix(entry(currentList, index - 1).key, key) > commonPrefix(entry(currentList, index).key, key)) {
                index--;
            }
        }
        return index;
    }

    private static int commonPrefix(String a, String b) {
        int i = 0;
        while (i < a.length() && i < b.length() && a.charAt(i) == b.charAt(i)) {
            i++;
        }
        return i;
    }

    @Implementation
    protected int getWordByVariants(int id, int[] types, Object[] values, boolean ignoreCase) {
        TextDictionary.WordList base = base(currentList);
        for (int i = 0, count = size(currentList); base != null && i < count; i++) {
            TextDictionary.Entry entry = entry(currentList, i);
            boolean matches = true;
            for (int t = 0; t < types.length && matches; t++) {
                Object value = values[t];
                String actual = base.variantTypes.contains(types[t]) ? entry.variant(types[t]) : null;
                if (value != null) {
                    matches = actual != null && (ignoreCase
                            ? TextDictionary.fold(actual).equals(TextDictionary.fold(value.toString()))
                            : actual.equals(value.toString()));
                }
            }
            if (matches) {
                currentWord = i;
                return i;
            }
        }
        return -1;
    }

    @Implementation
    protected int strCmpA(String a, String b) {
        return TextDictionary.compare(a, b);
    }

    @Implementation
    protected int strICmp(String a, String b, int id) {
        return TextDictionary.fold(a).compareTo(TextDictionary.fold(b));
    }

    @Implementation
    protected String getStrOfMass(int id, String text, int a, int b) {
        return TextDictionary.fold(text);
    }

    @Implementation
    protected String strEffectiveCopy(int id, String text, int length) {
        return text == null ? null : text.substring(0, Math.min(length, text.length()));
    }

    @Implementation
    protected boolean isSeparator(int id, int ch) {
        return TextDictionary.isDelimiter(ch);
    }

    @Implementation
    protected LinkedList<String> tokenizeStringByDatabaseDelims(int id, String text) {
        LinkedList<String> tokens = new LinkedList<String>();
        StringBuilder token = new StringBuilder();
        for (int i = 0; i <= text.length(); i++) {
            if (i == text.length() || TextDictionary.isDelimiter(text.charAt(i))) {
                if (token.length() > 0) {
                    tokens.add(token.toString());
                    token.setLength(0);
                }
            } else {
                token.append(text.charAt(i));
            }
        }
        return tokens;
    }

    @Implementation
    protected String trimStartEndDelimiters(int id, String text) {
        int start = 0;
        int end = text.length();
        while (start < end && TextDictionary.isDelimiter(text.charAt(start))) {
            start++;
        }
        while (end > start && TextDictionary.isDelimiter(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(start, end);
    }

    @Implementation
    protected String toLowerUpperStr(int id, boolean lower, String text) {
        return lower ? text.toLowerCase() : text.toUpperCase();
    }

    /** The scripts the headwords of the lists of {@code language} are written in. */
    private Set<Character.UnicodeScript> scriptsOf(int language) {
        Set<Character.UnicodeScript> scripts = new HashSet<Character.UnicodeScript>();
        for (int i = 0; i < baseCount(); i++) {
            TextDictionary.WordList list = dictionary.lists.get(i);
            if (list.languageFrom == language) {
                for (TextDictionary.Entry entry : list.entries) {
                    for (int c = 0; c < entry.key.length(); c++) {
                        if (Character.isLetter(entry.key.charAt(c))) {
                            scripts.add(Character.UnicodeScript.of(entry.key.charAt(c)));
                        }
                    }
                }
            }
        }
        return scripts;
    }

    /** The first dictionary list whose language is written in the script of the first letter of {@code text}, or -1. */
    private int listForText(String text) {
        String key = TextDictionary.fold(text);
        for (int c = 0; c < key.length(); c++) {
            if (Character.isLetter(key.charAt(c))) {
                Character.UnicodeScript script = Character.UnicodeScript.of(key.charAt(c));
                if (base(currentList) != null && scriptsOf(base(currentList).languageFrom).contains(script)) {
                    return sourceOf(currentList);
                }
                for (int i = 0; i < baseCount(); i++) {
                    if (dictionary.lists.get(i).type == TextDictionary.TYPE_DICTIONARY
                            && scriptsOf(dictionary.lists.get(i).languageFrom).contains(script)) {
                        return i;
                    }
                }
                return -1;
            }
        }
        return -1;
    }

    @Implementation
    protected int recognizeLanguage(int id, String text) {
        int list = listForText(text);
        return list < 0 ? 0 : dictionary.lists.get(list).languageFrom;
    }

    @Implementation
    protected boolean isSymbolBelongToLanguage(int id, int ch, int language) {
        return Character.isLetter(ch) && scriptsOf(language).contains(Character.UnicodeScript.of(ch));
    }

    @Implementation
    protected boolean switchDirection(int id, String text) {
        int list = listForText(text);
        if (list < 0 || list == sourceOf(currentList)) {
            return false;
        }
        currentList = list;
        currentWord = -1;
        return true;
    }

    @Implementation
    protected boolean switchCurrentDirection(int id) {
        TextDictionary.WordList current = base(currentList);
        for (int i = 0; current != null && i < baseCount(); i++) {
            TextDictionary.WordList list = dictionary.lists.get(i);
            if (list.type == TextDictionary.TYPE_DICTIONARY && list.languageFrom == current.languageTo
                    && list.languageTo == current.languageFrom) {
                currentList = i;
                currentWord = -1;
                return true;
            }
        }
        return false;
    }

    // ---- searches: each makes a new result list and selects it ----------------------------

    private interface Matcher {
        boolean matches(TextDictionary.Entry entry);
    }

    /** Collects the entries of {@code list} accepted by {@code matcher}; null when the caller cancels the search. */
    private List<Integer> scan(int list, Matcher matcher, int limit) {
        List<Integer> hits = new ArrayList<Integer>();
        int count = size(list);
        for (int i = 0; i < count; i++) {
            if (i % 32 == 0 && !realNative.doUpdateSearch(i * 100 / count)) {
                return null;
            }
            if (matcher.matches(entry(list, i)) && hits.size() < limit) {
                hits.add(real(list, i)[1]);
            }
        }
        return hits;
    }

    private int publish(int list, List<Integer> hits) {
        if (hits == null) {
            return -1;
        }
        results.add(new ResultList(sourceOf(list), hits));
        currentList = listCount() - 1;
        currentWord = -1;
        return 0;
    }

    @Implementation
    protected int prepareQueryAndDoWildCardSearch(int id, int list, String query, int limit, boolean first, Object ranking) {
        final int source = validList(list) ? list : currentList;
        if (!validList(source) || query == null) {
            return -1;
        }
        StringBuilder regex = new StringBuilder();
        StringBuilder literal = new StringBuilder();
        for (int i = 0; i <= query.length(); i++) {
            char ch = i < query.length() ? query.charAt(i) : '*';
            if (ch == '*' || ch == '?') {
                String part = TextDictionary.fold(literal.toString());
                regex.append(Pattern.quote(part));
                literal.setLength(0);
                if (i < query.length()) {
                    regex.append(ch == '*' ? ".*" : ".");
                }
            } else {
                literal.append(ch);
            }
        }
        final Pattern pattern = Pattern.compile(regex.toString());
        return publish(source, scan(source, new Matcher() {
            @Override
            public boolean matches(TextDictionary.Entry entry) {
                return pattern.matcher(entry.key).matches();
            }
        }, limit));
    }

    @Implementation
    protected int doFuzzySearch(int id, String query, int limit, int maxDistance) {
        if (!validList(currentList) || query == null) {
            return -1;
        }
        String key = TextDictionary.fold(query);
        return nearest(currentList, key, Math.min(maxDistance, Math.max(1, key.length() / 3)), limit);
    }

    /** Spelling suggestions: the headwords of the current direction up to half the query's length in edits (at most 3) away, nearest first. */
    @Implementation
    protected int doSpellingSearch(int id, String query) {
        if (!validList(currentList) || query == null) {
            return -1;
        }
        String key = TextDictionary.fold(query);
        return nearest(sourceOf(currentList), key, Math.min(3, Math.max(1, key.length() / 2)), Integer.MAX_VALUE);
    }

    /** A new result list of the entries of {@code source} at most {@code allowed} edits from {@code key}, nearest first. */
    private int nearest(final int source, final String key, final int allowed, int limit) {
        List<Integer> hits = scan(source, new Matcher() {
            @Override
            public boolean matches(TextDictionary.Entry entry) {
                return Math.abs(entry.key.length() - key.length()) <= allowed && distance(entry.key, key) <= allowed;
            }
        }, Integer.MAX_VALUE);
        if (hits != null) {
            final TextDictionary.WordList base = base(source);
            Collections.sort(hits, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    int result = distance(base.entries.get(a).key, key) - distance(base.entries.get(b).key, key);
                    return result != 0 ? result : a - b;
                }
            });
            hits = new ArrayList<Integer>(hits.subList(0, Math.min(limit, hits.size())));
        }
        return publish(source, hits);
    }

    static int distance(String a, String b) {
        int[] previous = new int[b.length() + 1];
        int[] row = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            row[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                row[j] = Math.min(Math.min(row[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            int[] swap = previous;
            previous = row;
            row = swap;
        }
        return previous[b.length()];
    }

    private static String letters(String key) {
        char[] chars = key.toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }

    @Implementation
    protected int doAnagramSearch(int id, String query) {
        if (!validList(currentList) || query == null) {
            return -1;
        }
        final String wanted = letters(TextDictionary.fold(query));
        return publish(currentList, scan(currentList, new Matcher() {
            @Override
            public boolean matches(TextDictionary.Entry entry) {
                return !wanted.isEmpty() && letters(entry.key).equals(wanted);
            }
        }, Integer.MAX_VALUE));
    }

    @Implementation
    protected void resetSearch(int id) {
        if (result(currentList) != null) {
            currentList = result(currentList).source;
            currentWord = -1;
        }
        results.clear();
    }

    @Implementation
    protected int removeCustomList(int id, int list) {
        ResultList removed = result(list);
        if (removed != null) {
            if (currentList >= list) {
                currentList = currentList == list ? removed.source : currentList - 1;
                currentWord = -1;
            }
            results.remove(removed);
        }
        return 0;
    }

    /** Full-text search: the entries of the dictionary list translated into the query's language whose translations hold every word of the query. */
    @Implementation
    protected int doFullTextSearch(int id, String query, int limit) {
        int language = query == null ? 0 : recognizeLanguage(id, query);
        final Set<String> words = query == null ? Collections.<String>emptySet() : words(query);
        for (int i = 0; language != 0 && !words.isEmpty() && i < baseCount(); i++) {
            TextDictionary.WordList list = dictionary.lists.get(i);
            if (list.type == TextDictionary.TYPE_DICTIONARY && list.languageTo == language) {
                return publish(i, scan(i, new Matcher() {
                    @Override
                    public boolean matches(TextDictionary.Entry entry) {
                        return words(String.join("\n", entry.translations)).containsAll(words);
                    }
                }, limit));
            }
        }
        return -1;
    }

    /** The folded words of {@code text}. */
    private Set<String> words(String text) {
        Set<String> words = new HashSet<String>();
        for (String token : tokenizeStringByDatabaseDelims(0, text)) {
            words.add(TextDictionary.fold(token));
        }
        return words;
    }

    // the data has no auxiliary, collocation or morphology lists

    @Implementation
    protected String prepareQueryForFullTextSearch(int id, String query, int subwords, Object ranking, HashSet<String> soundFilter) {
        return null;
    }

    @Implementation
    protected int searchByDictionaryForSearchList(int id, String query, Object morphology) {
        return -1;
    }

    @Implementation
    protected int searchByAuxiliarySearchList(int id, String query, int depth, int filter, int flags) {
        return -1;
    }

    @Implementation
    protected int advancedHeadwordSearch(int id, String query, int direction, Object ranking) {
        return -1;
    }

    @Implementation
    protected int collocationsSearch(int id, String query, int direction, Object ranking) {
        return -1;
    }

    @Implementation
    protected int groupSearchResultByHeadwords(int id, int subwords) {
        return -1;
    }

    @Implementation
    protected int sortSearchListRelevant(int id, int list, String term, Object[] table, int type) {
        return -1;
    }

    @Implementation
    protected int sortResultByVariantType(int id, int list, int type) {
        return -1;
    }

    @Implementation
    protected Object[] prepareQueryForSortingSearchResults(int id, String query, Object ranking) {
        return null;
    }

    @Implementation
    protected Object[] prepareQueryForSortingSearchResults(int id, String query, int direction) {
        return null;
    }

    @Implementation
    protected Object[] getWordFormsInternalMorpho(int id, String word, int precision) {
        return null;
    }

    @Implementation
    protected Object[] getWordFormsExternalMorpho(int id, String word, Object morphology) {
        return null;
    }

    @Implementation
    protected int[] getMorphoTips(int id, int list, String term, Object ranking) {
        return null;
    }

    // ---- articles --------------------------------------------------------------------------

    static final int FLASH_CARDS_FRONT = 1539;
    static final int FLASH_CARDS_BACK = 1540;

    @Implementation
    protected int translateWord(int id, int index) {
        int[] real = real(currentList, index);
        if (real == null) {
            return -1;
        }
        currentWord = index;
        TextDictionary.Entry entry = entry(currentList, index);
        int style = real[0] * STYLES_PER_LIST;
        realNative.flagTranslation(FLAG_BEGIN);
        realNative.buildText(entry.headword, 0, style);
        if (entry.transcription != null) {
            realNative.buildText(" [" + entry.transcription + "]", 0, style + 2);
        }
        if (entry.sound >= 0) {
            realNative.buildSound(style, entry.sound, 0, null, null, 0, null);
        }
        if (entry.picture >= 0) {
            realNative.buildImage(style, entry.picture, entry.picture, 0, -1, null, -1, null, -1, -1, null, null);
        }
        if (entry.partOfSpeech != null) {
            realNative.buildText("\n" + entry.partOfSpeech, 0, style + 3);
        }
        List<int[]> cards = flashCards(real[0], entry);
        for (int i = 0; i < entry.translations.size(); i++) {
            int[] card = i < cards.size() ? cards.get(i) : null;
            if (card != null) {
                realNative.addFlashCardsLink(card[0], card[1], card[2], card[3], real[1], 0);
            }
            realNative.buildText("\n" + entry.translations.get(i), 0, style + 1);
            if (card != null) {
                realNative.addFlashCardsLink(card[0], card[1], card[2], card[3], real[1], 1);
            }
        }
        for (String[] block : entry.hideBlocks) {
            realNative.buildHideBlock("", 0, 0, block[0], 0);
            realNative.buildText("\n" + block[1], 0, style + 2);
            realNative.buildHideBlock("", 0, 1, null, 0);
        }
        realNative.flagTranslation(FLAG_END);
        return 0;
    }

    /**
     * The flashcards of a dictionary entry, one a sense: {front list, front entry, back list, back entry}, from
     * the entries with its headword in the flashcard lists (fronts, backs) of its list's languages, in order.
     */
    private List<int[]> flashCards(int list, TextDictionary.Entry entry) {
        List<int[]> cards = new ArrayList<int[]>();
        TextDictionary.WordList source = dictionary.lists.get(list);
        int front = -1;
        int back = -1;
        for (int i = 0; i < baseCount() && source.type == TextDictionary.TYPE_DICTIONARY; i++) {
            TextDictionary.WordList cardList = dictionary.lists.get(i);
            if (cardList.languageFrom == source.languageFrom && cardList.languageTo == source.languageTo) {
                front = cardList.type == FLASH_CARDS_FRONT ? i : front;
                back = cardList.type == FLASH_CARDS_BACK ? i : back;
            }
        }
        int first = front < 0 || back < 0 ? -1 : exact(front, entry.headword);
        int answer = first < 0 ? -1 : exact(back, entry.headword);
        for (int i = 0; answer >= 0 && first + i < size(front) && answer + i < size(back)
                && entry(front, first + i).key.equals(entry.key) && entry(back, answer + i).key.equals(entry.key); i++) {
            cards.add(new int[]{front, first + i, back, answer + i});
        }
        return cards;
    }

    @Implementation
    protected void clearTranslate(int id) {
        // translateWord keeps nothing between calls
    }

    @Implementation
    protected String getArticlesJavaScript(int id) {
        return null;
    }

    /** Per dictionary list: headword, translation, transcription, part of speech. */
    @Implementation
    protected ArrayList<SldStyleInfo> getStyleInfo(int id) {
        ArrayList<SldStyleInfo> styles = new ArrayList<SldStyleInfo>();
        for (int i = 0; i < baseCount(); i++) {
            TextDictionary.WordList list = dictionary.lists.get(i);
            styles.add(style(list.languageFrom, 1, 0, 2, 0x1A237E));
            styles.add(style(list.languageTo, 0, 0, 0, 0x000000));
            styles.add(style(list.languageFrom, 0, 1, 0, 0x555555));
            styles.add(style(list.languageTo, 0, 1, 3, 0x2E7D32));
        }
        return styles;
    }

    private static SldStyleInfo style(int language, int bold, int italic, int size, int color) {
        SldStyleInfo style = new SldStyleInfo();
        style.setLanguage(language);
        style.setBold(bold);
        style.setItalic(italic);
        style.setTextSizeInt(size);
        style.setColor(color);
        style.setColorAlpha(255);
        style.setBackgroundColor(-1);
        style.setBackgroundColorAlpha(0);
        style.setVisible(true);
        return style;
    }

    // ---- header ----------------------------------------------------------------------------

    private TextDictionary.WordList mainList() {
        for (int i = 0; i < baseCount(); i++) {
            if (dictionary.lists.get(i).type == TextDictionary.TYPE_DICTIONARY) {
                return dictionary.lists.get(i);
            }
        }
        return null;
    }

    @Implementation
    protected int getDictionaryID(int id) {
        return dictionary == null ? 0 : TextDictionary.languageCode(dictionary.header("id"));
    }

    @Implementation
    protected int getBrand(int id) {
        return dictionary == null || dictionary.header("brand").isEmpty() ? 0 : Integer.parseInt(dictionary.header("brand"));
    }

    @Implementation
    protected int getLanguageFrom(int id) {
        return mainList() == null ? 0 : mainList().languageFrom;
    }

    @Implementation
    protected int getLanguageTo(int id) {
        return mainList() == null ? 0 : mainList().languageTo;
    }

    private int versionPart(int part) {
        String[] parts = dictionary == null ? new String[0] : dictionary.header("version").split("\\.");
        return part < parts.length && !parts[part].isEmpty() ? Integer.parseInt(parts[part]) : 0;
    }

    @Implementation
    protected int getDictionaryMajorVersion(int id) {
        return versionPart(0);
    }

    @Implementation
    protected int getDictionaryMinorVersion(int id) {
        return versionPart(1);
    }

    @Implementation
    protected int getDictionaryEngineVersion(int id) {
        return ENGINE_VERSION;
    }

    @Implementation
    protected String getHeaderString(int id, int language, int type) {
        if (dictionary == null) {
            return "";
        }
        switch (type) {
            case 3:
                return dictionary.header("title");
            case 5:
                return dictionary.header("edition");
            case 11:
                return dictionary.header("subtitle");
            case 12:
                return dictionary.header("provider");
            default:
                return "";
        }
    }

    @Implementation
    protected int getHeaderInt(int id, int type) {
        return 0;
    }

    @Implementation
    protected boolean isDictionaryHasStress(int id) {
        return false;
    }

    @Implementation
    protected boolean isDictionaryHasTaboo(int id) {
        return false;
    }

    // ---- localizations: the data has none --------------------------------------------------

    @Implementation
    protected int getNumberOfLocalization(int id) {
        return 0;
    }

    @Implementation
    protected int getLocalizationCodeByIndex(int id, int index) {
        return 0;
    }

    @Implementation
    protected String getLocalizationNameByIndex(int id, int index) {
        return null;
    }

    @Implementation
    protected int setLocalization(int id, int language, String name) {
        return -1;
    }

    @Implementation
    protected int setLocalizationByIndex(int id, int index) {
        return -1;
    }

    // ---- sound and pictures: the entries' clips and pictures ---------------------------------

    private boolean listHas(int list, boolean sound) {
        TextDictionary.WordList base = base(list);
        for (int i = 0; base != null && i < base.entries.size(); i++) {
            if ((sound ? base.entries.get(i).sound : base.entries.get(i).picture) >= 0) {
                return true;
            }
        }
        return false;
    }

    @Implementation
    protected boolean isListHasSound(int id, int list) {
        return listHas(list, true);
    }

    @Implementation
    protected int getCurrentWordSoundIndex(int id) {
        TextDictionary.Entry entry = entry(currentList, currentWord);
        return entry == null ? -1 : entry.sound;
    }

    @Implementation
    protected int getSoundIndexByText(int id, String word) {
        return -1;
    }

    /** Hands the clip to the app as the engine hands undecoded sound data: the bytes, their sample rate, mode 4 (play as a file). */
    @Implementation
    protected int playSoundByIndex(int id, int list, int a, int b, int index) {
        if (dictionary == null || list < 0 || list >= dictionary.sounds.size()) {
            return -1;
        }
        realNative.buildSound(dictionary.sounds.get(list), SAMPLE_RATE, PLAY_AS_FILE);
        return 0;
    }

    @Implementation
    protected boolean PlaySoundByText(int id, String word) {
        return false;
    }

    @Implementation
    protected boolean IsWordHasSound(int id, String word) {
        return false;
    }

    @Implementation
    protected void setSpeexBuffer(byte[] data, int length) {
        // the clips are not Speex: nothing to decode
    }

    @Implementation
    protected boolean hasPictures(int id, int list) {
        return listHas(list, false);
    }

    @Implementation
    protected int getCurrentWordPictureIndex(int id) {
        TextDictionary.Entry entry = entry(currentList, currentWord);
        return entry == null ? -1 : entry.picture;
    }

    @Implementation
    protected byte[] getWordPicture(int id, int index, int size) {
        return dictionary == null || index < 0 || index >= dictionary.pictures.size() ? null : dictionary.pictures.get(index);
    }
}
