/*
 * Wraps a native dictionary engine, passing nativeEngine.getId() as the handle on most calls. open
 * loads a dictionary file at an offset under a lock on the class and records the path and an
 * opened flag, which close clears; close and isOpen lock on the instance instead. Most other
 * methods are thin forwards for word lookup, word-list selection, sound, pictures and history.
 * Word lists are exposed as JNIEngineWordList views that read list headers through this engine,
 * and localized strings through EngineTextSource. The nested eWordListType decodes raw list type
 * codes into list roles.
 */
package com.evrivo.wrappers.engine;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Language;
import com.evrivo.core.WordLookupController;
import com.evrivo.jni.engine.Native;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import lombok.SneakyThrows;

public class JNIEngine {
    /**
     * Set before the native open is tried, so it holds the requested path even when open throws.
     */
    private String openedPath;
    /**
     * Becomes true only after the native open returns 0, and close clears it.
     */
    private boolean opened;
    /**
     * Fixed-size lists from Arrays.asList. alphabetGroups pairs with languages by position: index
     * 0 is Chinese, 1 is Korean and 2 is Japanese.
     */
    public static final List<Alphabet> chineseAlphabets = Arrays.asList(Alphabet.EAlphabet_Chin_Pinyin, Alphabet.EAlphabet_Chin_Hierogliph);
    public static final List<Alphabet> koreanAlphabets = Arrays.asList(Alphabet.EAlphabet_Kore_Pinyin, Alphabet.EAlphabet_Kore_Hangul);
    public static final List<Alphabet> japaneseAlphabets = Arrays.asList(Alphabet.EAlphabet_Japa_Romanji, Alphabet.EAlphabet_Japa_Kana, Alphabet.EAlphabet_Japa_Kanji);
    public static List<List<Alphabet>> alphabetGroups = Arrays.asList(chineseAlphabets, koreanAlphabets, japaneseAlphabets);
    public static List<Language> languages = Arrays.asList(Language.Chinese, Language.Korean, Language.Japanese);
    /**
     * One native object per wrapper; its getId() supplies the handle that most methods below pass
     * first.
     */
    public final Native nativeEngine = new Native();
    public String dictionaryPath;

    /**
     * Returns the native result of switching the current word list unchanged; this method does no
     * checking.
     */
    public final int selectWordList(final int wordList) {
        return nativeEngine.setCurrentWordlist(nativeEngine.getId(), wordList);
    }

    public final int getScrollIndex(final int index, final String scrollText) {
        return nativeEngine.getScrollIndex(nativeEngine.getId(), index, scrollText);
    }

    /**
     * Like compareStringsIgnoreCase, this passes the two strings without the engine handle in
     * front.
     */
    public final int compareStrings(final String a, final String b) {
        return nativeEngine.strCmpA(a, b);
    }

    /**
     * Searches with a single variant of type 0; the boolean is passed through to the native
     * search.
     */
    public final int getWordByText(final String s, final boolean b) {
        return this.getWordByVariants(new int[]{0}, new String[]{s}, b);
    }

    /**
     * The arrays are parallel, so entry i of the int array is the variant type for the string at
     * index i. getWordByText and getWordByTextVariant each build one-element arrays with types 0
     * and 2.
     */
    public final int getWordByVariants(final int[] array, final String[] array2, final boolean b) {
        return this.nativeEngine.getWordByVariants(this.nativeEngine.getId(), array, array2, b);
    }

    @SneakyThrows
    public final JNIEngine open(final String s, final long n, final long n2) {
        // Locks the class object, so opens on different instances run one at a time.
        synchronized (JNIEngine.class) {
            this.openedPath = s;
            final int int1 = this.nativeEngine.open(s, this.nativeEngine.getId(), n, n2);
            if (int1 != 0) {
                Exception ex = new Exception(String.format(Locale.US, "errorId = 0x%X, path = %s, offset = %d", int1, s, n));
                ex.printStackTrace();
                throw ex;
            }
            this.opened = true;
        }
        return this;
    }

    public final String getWordByIndex(final int partIndex, final int indexInPart) {
        return this.nativeEngine.getWordByIndex(this.nativeEngine.getId(), partIndex, indexInPart);
    }

    /**
     * Locks the instance rather than the class lock that open uses, and clears opened after the
     * native close.
     */
    public synchronized final void close() {
        this.nativeEngine.close(this.nativeEngine.getId());
        this.opened = false;
    }

    public final void setLauncher(WordLookupController controller) {
        this.nativeEngine.setLauncher(controller);
    }

    public final void setCallback(EngineCallback callback) {
        this.nativeEngine.setCallback(callback);
    }

    public final boolean playSoundByText(final String s) {
        return this.nativeEngine.PlaySoundByText(this.nativeEngine.getId(), s);
    }

    public final int setCatalog(final int n) {
        return this.nativeEngine.setCatalog(this.nativeEngine.getId(), n);
    }

    public final int getMostSimilarWordByText(final String s) {
        return this.nativeEngine.getMostSimilarWordByText(this.nativeEngine.getId(), s);
    }

    /**
     * Unlike most calls here, the handle goes last, after both strings.
     */
    public final int compareStringsIgnoreCase(final String s, final String s2) {
        return this.nativeEngine.strICmp(s, s2, this.nativeEngine.getId());
    }

    public synchronized final boolean isOpen() {
        return this.opened;
    }

    public final byte[] getWordPicture(final int index, final int subIndex) {
        return this.nativeEngine.getWordPicture(this.nativeEngine.getId(), index, subIndex);
    }

    /**
     * Fixed values 1 and -1 are passed between the part index and the index within the part.
     */
    public final int playSoundByIndex(final int partIndex, final int indexInPart) {
        return this.nativeEngine.playSoundByIndex(this.nativeEngine.getId(), partIndex, 1, -1, indexInPart);
    }

    /**
     * Same as getWordByText but with variant type 2 and the boolean fixed to true.
     */
    public final int getWordByTextVariant(final String s) {
        return this.getWordByVariants(new int[]{2}, new String[]{s}, true);
    }

    public final String getOpenedPath() {
        return this.openedPath;
    }

    public final boolean hasHierarchy(int list) {
        return this.nativeEngine.hasHierarchy(this.nativeEngine.getId(), list);
    }

    public final int getNumberOfLists() {
        return this.nativeEngine.getNumberOfList(this.nativeEngine.getId());
    }

    /**
     * Passes no engine handle, unlike most calls in this class.
     */
    public final String getDictionaryLocalizedText(final int stringType, final int srcIndex) {
        return this.nativeEngine.getDictionaryLocalizedText(stringType, srcIndex);
    }

    public final LinkedList<Integer> getPathsByGlobalIndex(final int globalIndex) {
        return this.nativeEngine.getPathsByGlobalIndex(this.nativeEngine.getId(), globalIndex);
    }

    public final int getNumberOfWords() {
        return this.nativeEngine.getNumberOfWords(this.nativeEngine.getId());
    }

    public final byte[] getHistoryElementRaw(final int n) {
        return this.nativeEngine.getHistoryElementRaw(this.nativeEngine.getId(), n);
    }

    public final int getCurrentWordList() {
        return this.nativeEngine.getCurrentWordList(this.nativeEngine.getId());
    }

    /**
     * Decoded through Alphabet.fromCode, so an unrecognized native code comes back as
     * EAlphabet_Unknown.
     */
    public final Alphabet getAlphabetType(final int fromList) {
        return Alphabet.fromCode(this.nativeEngine.getAlphabetType(this.nativeEngine.getId(), fromList));
    }

    public final int getCurrentWordPictureIndex() {
        return this.nativeEngine.getCurrentWordPictureIndex(this.nativeEngine.getId());
    }

    /**
     * Builds a new view on each call. The view holds only this engine and the index, and it
     * queries the native headers on every getter, so it reflects the engine's current state.
     */
    public final WordList getWordList(final int index) {
        return new JNIEngineWordList(this, index);
    }

    public final int getCurrentWordSoundIndex() {
        return this.nativeEngine.getCurrentWordSoundIndex(this.nativeEngine.getId());
    }

    public final void setRegistrationMode(final int n) {
        this.nativeEngine.setRegistrationMode(this.nativeEngine.getId(), n);
    }

    public final int getRealVariantIndexByTypeVariant(final int n) {
        return this.nativeEngine.getRealVariantIndexByTypeVariant(this.nativeEngine.getId(), n);
    }

    public final void resetSearch() {
        this.nativeEngine.resetSearch(this.nativeEngine.getId());
    }

    public final int getCurrentIndex() {
        return this.nativeEngine.getCurrentIndex(this.nativeEngine.getId());
    }

    public final int getCurrentGlobalIndex() {
        return this.nativeEngine.getCurrentGlobalIndex(this.nativeEngine.getId());
    }

    public final LocalizedTextSource createTextSource() {
        return new EngineTextSource(this);
    }

    public final int getDictionaryMajorVersion() {
        return this.nativeEngine.getDictionaryMajorVersion(this.nativeEngine.getId());
    }

    public final int getDictionaryMinorVersion() {
        return this.nativeEngine.getDictionaryMinorVersion(this.nativeEngine.getId());
    }

    public final int getLanguageFrom() {
        return this.nativeEngine.getLanguageFrom(this.nativeEngine.getId());
    }

    public final void clearTranslate() {
        this.nativeEngine.clearTranslate(this.nativeEngine.getId());
    }

    /**
     * Roles a word list can play, decoded from raw native list type codes.
     */
    public static enum eWordListType {
        UNKNOWN,
        DICTIONARY,
        CATALOG,
        ADDITIONAL_INFO,
        REGULAR_SEARCH,
        FULL_SEARCH_TEXT,
        HIDDEN,
        DICTIONARY_FOR_SEARCH,
        MORPHOLOGY_BASE_FORM,
        MORPHOLOGY_INFLECTION_FORM,
        MORPHOLOGY_ARTICLES,
        ARTICLES_HIDE_INFO,
        FLASH_CARDS_FRONT,
        FLASH_CARDS_BACK,
        GAME_ARTICLES,
        IN_APP,
        FULL_TEXT_AUXILIARY,
        POPUP_ARTICLES,
        INTERACTIVE_INFO,
        CUSTOM,
        AUXILIARY_SEARCH;

        /**
         * Exact codes and ranges are tested in order. 256 to 511 all become FULL_SEARCH_TEXT, and
         * 1280 to 1535 become INTERACTIVE_INFO. For example, 304 (0x130) gives FULL_SEARCH_TEXT,
         * while 0, 5 and 1543 all fall through to UNKNOWN.
         */
        public static eWordListType fromCode(final int type) {
            if (type == 1) {
                return DICTIONARY;
            } else if (type == 2) {
                return CATALOG;
            } else if (type == 3) {
                return ADDITIONAL_INFO;
            } else if (type == 4) {
                return REGULAR_SEARCH;
            } else if (type >= 256 && type <= 511) {
                return FULL_SEARCH_TEXT;
            } else if (type == 512) {
                return HIDDEN;
            } else if (type == 513) {
                return DICTIONARY_FOR_SEARCH;
            } else if (type == 514) {
                return MORPHOLOGY_BASE_FORM;
            } else if (type == 515) {
                return MORPHOLOGY_INFLECTION_FORM;
            } else if (type >= 768 && type <= 1023) {
                // Depends on the BrandSpecs singleton, so a code in 768 to 1023 becomes
                // ADDITIONAL_INFO or UNKNOWN depending on what it reports for that code.
                return BrandSpecs.getInstance().isEnabledAt(type) ? ADDITIONAL_INFO : UNKNOWN;
            } else if (type >= 1280 && type <= 1535) {
                return INTERACTIVE_INFO;
            } else if (type == 1536) {
                return MORPHOLOGY_ARTICLES;
            } else if (type == 1537) {
                return ARTICLES_HIDE_INFO;
            } else if (type == 1538) {
                return GAME_ARTICLES;
            } else if (type == 1539) {
                return FLASH_CARDS_FRONT;
            } else if (type == 1540) {
                return FLASH_CARDS_BACK;
            } else if (type == 1541) {
                return IN_APP;
            } else if (type == 1542) {
                return FULL_TEXT_AUXILIARY;
            } else if (type == 1546) {
                return POPUP_ARTICLES;
            } else if (type == 1549) {
                return CUSTOM;
            } else if (type == 1577) {
                return AUXILIARY_SEARCH;
            }
            return UNKNOWN;
        }

        /**
         * Returns true at the first match, and false when called with no arguments.
         */
        public final boolean isOneOf(eWordListType... values) {
            // every candidate is compared
            for (int i = 0; i < values.length; i++) {
                if (this == values[i]) {
                    return true;
                }
            }
            return false;
        }
    }
}
