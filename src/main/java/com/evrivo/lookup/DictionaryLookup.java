package com.evrivo.lookup;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Language;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.util.DictionaryUtils;
import com.evrivo.deluxe.en.ru.util.TextSpans;
import com.evrivo.error.CodedException;
import com.evrivo.error.WordSource;
import com.evrivo.wrappers.dictionary.DictionaryWrapper;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Класс обертка над инстансом словаря в либе. Даёт возможность делать поиск слов.
 *
 */
public final class DictionaryLookup {


    private final Language language;

    /**
     * Packed form of the normalized name. findById compares against this int, so callers must pass
     * the same packed value.
     */
    private final int baseId;
    private final DictionaryWrapper index;
    private final AccentFolder accentFolder;

    public DictionaryLookup(Language language, String baseId, DictionaryWrapper index) {
        this.language = language;
        this.baseId = DictionaryUtils.packFourChars(DictionaryUtils.normalizeBaseId(baseId));
        this.index = index;
        this.accentFolder = new AccentFolder();
    }

    private final Pattern tabSplitter = Pattern.compile("\t");

    /**
     * Поиск по слову, части речи и переводу.
     *
     * @param word проверяемое слово
     * @param normPOS Часть речи
     * @param translation Перевод
     * @return найденный индекс или -1
     */
    private int lookupNormalized(final String word, final String normPOS, final String translation) {
        // A null index or null word yields -1 rather than an exception.
        if (index != null && word != null) {
            String qword = TextSpans.wrapSpecialLetters(word, false);
            int result;
            try {
                result = index.findNormalized(qword, normPOS, translation);
                // The accent-free retry happens only after an exact miss, so an accented headword
                // still wins when it is present.
                if (result == -1 && AccentFolder.indexOfAccent(qword) != -1) {
                    String noaccentQword = accentFolder.removeAccents(qword);
                    result = index.findNormalized(noaccentQword, normPOS, translation);
                }

            } catch (IOException e) {
                // Read failures are reported as -1, the same value as "not found".
                e.printStackTrace();
                return -1;
            }
            return result;
        }
        return -1;
    }

    private int lookupSingle(final String word) {
        if (index != null && word != null) {
            String qword = TextSpans.wrapSpecialLetters(word, false);
            int result = -1;
            try {
                // Tab-separated parts are tried in order and the first hit wins. This path never
                // retries without accents.
                if (language == Language.Chinese) {
                    // для китайского ищем по каждой части, разделённой табуляцией
                    String words[] = tabSplitter.split(qword);
                    for (String w : words) {
                        result = index.find(w);
                        if (result != -1) {
                            return result;
                        }
                    }
                } else {
                    result = index.find(qword);
                    if (result == -1 && AccentFolder.indexOfAccent(qword) != -1) {
                        String noaccentQword = accentFolder.removeAccents(qword);
                        result = index.find(noaccentQword);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
            return result;
        }
        return -1;
    }

    /**
     * @return baseId словаря
     */
    public final int getBaseId() {
        return baseId;
    }

    public final synchronized int getWordAt(final int wordNumber) {
        return index.getWordAt(wordNumber);
    }

    /**
     * Ищет слово в словаре.
     *
     * @param w    Word item, чьи часть речи и перевод уточняют поиск (может быть null)
     * @param word Искомое слово
     * @return найденный индекс или -1
     */
    public final synchronized int lookupWord(final WordItem w, final String word) {
        int result;
        if (w != null) {


            // Part of speech and translation narrow the search only when the index reports both
            // features 11 and 3. Otherwise only the word is used, even with a WordItem.
            if (index.hasFeature(11) && index.hasFeature(3)) {
                String normPOS = BrandSpecs.getInstance().passTextE(w.getPartOfSpeech());
                String translation = w.getTranslation();
                result = lookupNormalized(word, normPOS, translation);
            } else {
                result = lookupSingle(word);
            }
            // The item is collapsed only on a hit.
            if (result != -1) {
                w.collapse();
            }
        } else {
            result = lookupSingle(word);
        }

        return result;
    }

    /**
     * Поиск слова в словаре: слово должно точно совпадать
     *
     * @param word Слово для поиска
     * @return Index of the word found in the dictionary
     */
    public final int lookupPlain(String word) {
        // Does not wrap special letters and does not retry without accents.
        return index.findExact(word);
    }


    public final synchronized WordSource getInfo() {
        return index.getInfo();
    }


    /**
     * Closes the underlying dictionary.
     */
    public final void close() {
        if (index != null) {
            // Locks the wrapper object itself, not this lookup. A close failure is printed and
            // swallowed.
            synchronized (index) {

                try {
                    index.close();
                } catch (CodedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final DictionaryWrapper getWrapper() {
        return index;
    }


}
