/*
 * Parses a plist-shaped favourites document with SAX and replays it into a BrandingHost as folder
 * terms and word entries. startElement checks each tag against allowedChildren using elementStack
 * and switches between a folder dict and a nested item dict. characters accumulates key text, and
 * the string values for the current key, into per-folder and per-item fields. endElement sends
 * output when a dict closes and pops the stack. A folder's name is sent once through addTermToList
 * with an empty path, and each item's words, found through resolveWords and the overridable
 * collectWords, are sent through addWordToList under a one-element path holding the folder name.
 */
package com.evrivo.branding.favourites;

import android.text.TextUtils;

import com.evrivo.branding.BrandingHost;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Language;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.util.DictionaryUtils;
import com.evrivo.wrappers.engine.JNIEngine;
import com.evrivo.wrappers.engine.WordList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlFavouritesLoader2 extends DefaultHandler {

    /**
     * Tag and key names the parser matches, compared exactly and case-sensitively.
     */
    final String plistTag;
    final String arrayTag;
    final String dictTag;
    final String keyTag;
    final String stringTag;
    final String nameTag;
    final String languageTag;
    final String elementsTag;
    final String textTag;
    final String speechPartTag;
    final String phraseTag;
    protected final Dictionary dictionary;
    protected final BrandingHost listener;
    /**
     * Names of the currently open elements; the top is the parent used by the nesting check in
     * startElement, and by characters to tell whether text sits in a key or a string.
     */
    List<String> elementStack;
    /**
     * Maps a parent tag to the child tags it may contain; "" stands for the document root, and key
     * and string get empty sets so nothing may nest inside them.
     */
    final Map<String, Set<String>> allowedChildren;
    /**
     * Set by the first dict level, which is a folder.
     */
    boolean inOuterDict;
    /**
     * Set by a dict nested inside the folder dict, which is an item; a third level is rejected.
     */
    boolean inItemDict;
    /**
     * Records whether the current folder's term has already been sent, so it is sent exactly once
     * whether or not the folder has items.
     */
    boolean nameResolved;
    String folderName;

    String wordText;
    String speechParts;
    String language;
    String phrase;
    /**
     * Raw text of the latest key element; it is compared untrimmed, so whitespace inside a key
     * makes it unknown.
     */
    String currentKey;

    /**
     * Cache from language code to list index, kept for the life of the handler.
     */
    Map<String, Integer> wordListIndexes;

    public XmlFavouritesLoader2(BrandingHost listener, Dictionary dictionary) {
        this.listener = listener;
        this.dictionary = dictionary;
        this.plistTag = "plist";
        this.arrayTag = "array";
        this.dictTag = "dict";
        this.keyTag = "key";
        this.stringTag = "string";
        this.nameTag = "Name";
        this.languageTag = "Language";
        this.elementsTag = "Elements";
        this.textTag = "Text";
        this.speechPartTag = "SpeechPart";
        this.phraseTag = "phrase";

        this.elementStack = new ArrayList<String>(6);
        this.allowedChildren = new TreeMap<String, Set<String>>();

        allowedChildren.put("", new TreeSet<String>());
        allowedChildren.put(plistTag, new TreeSet<String>());
        allowedChildren.put(arrayTag, new TreeSet<String>());
        allowedChildren.put(dictTag, new TreeSet<String>());
        allowedChildren.put(keyTag, new TreeSet<String>());
        allowedChildren.put(stringTag, new TreeSet<String>());

        // The resulting shape is plist > array > dict, where a dict holds key, string and array
        // elements, and that array holds dicts again.
        allowedChildren.get("").add(plistTag);
        allowedChildren.get(plistTag).add(arrayTag);
        allowedChildren.get(arrayTag).add(dictTag);
        allowedChildren.get(dictTag).add(keyTag);
        allowedChildren.get(dictTag).add(stringTag);
        allowedChildren.get(dictTag).add(arrayTag);

        this.inOuterDict = false;
        this.inItemDict = false;
        this.nameResolved = false;
        this.folderName = null;
        this.wordText = null;
        this.speechParts = null;
        this.language = null;
        this.phrase = null;
        this.currentKey = null;
        this.wordListIndexes = new TreeMap<String, Integer>();
    }

    /**
     * Returns rather than throws, so callers write throw parseError().
     */
    public static SAXException parseError() {
        return new SAXException("favourites xml parse error");
    }

    private List<WordItem> resolveWords() throws SAXException {
        // the list index of a language is looked up once and cached
        if (!wordListIndexes.containsKey(language)) {
            Language lang = Language.fromCode(language);
            int numLists = dictionary.getEngineListCount();
            int langDictIndex;

            // Picks the first list of DICTIONARY type whose primary language, passed through
            // swapBytes, equals lang.id.
            for (langDictIndex = 0; langDictIndex < numLists; ++langDictIndex) {
                WordList list = dictionary.getListInfo(langDictIndex);
                int magicA = DictionaryUtils.swapBytes(list.getPrimaryLanguage());
                if (list.getType() == JNIEngine.eWordListType.DICTIONARY && magicA == lang.id) {
                    break;
                }
            }
            // The loop ends with the index equal to numLists only when no list matched.
            if (langDictIndex >= numLists) {
                throw parseError();
            }
            wordListIndexes.put(language, langDictIndex);
        }
        // Runs with the index for language now cached, which collectWords depends on.
        return this.collectWords();
    }

    /**
     * Overridable lookup: each trimmed, comma-separated speech part is searched together with
     * wordText; a miss is skipped, but a hit without a WordItem aborts the parse.
     */
    protected List<WordItem> collectWords() throws SAXException {
        Integer currentWordList = wordListIndexes.get(language);
        dictionary.setCurrentListIndex(currentWordList);
        String[] speechParts = this.speechParts.split(",");
        List<WordItem> result = new ArrayList<WordItem>(speechParts.length);
        for (String sp : speechParts) {
            sp = sp.trim();
            int wordIndex = dictionary.searchByFieldPair(wordText, sp, true);
            if (wordIndex >= 0) {
                WordItem resultWord = dictionary.findWordItemWithFlags(null, wordIndex, false, false);
                if (resultWord == null) {
                    throw parseError();
                } else {
                    result.add(resultWord);
                }
            }
        }
        return result;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        String charactersString = new String(ch, start, length);
        String trimmed = charactersString.trim();
        // Text is collected only inside a dict. Whitespace between tags there is ignored because
        // the top element is then dict or array, while non-blank text outside any dict is an
        // error.
        if (inItemDict || inOuterDict) {
            int lastElementIndex = elementStack.size();
            if (lastElementIndex == 0) {
                throw parseError();
            }
            String lastElement = elementStack.get(lastElementIndex - 1);
            // SAX may deliver one text node in several calls, so key and value text is
            // concatenated rather than replaced.
            if (lastElement.equals(keyTag)) {
                if (currentKey == null) {
                    currentKey = charactersString;
                } else {
                    currentKey += charactersString;
                }
            } else if (lastElement.equals(stringTag)) {
                if (currentKey == null) {
                    throw parseError();
                }
                if (currentKey.equals(nameTag)) {
                    // This is equivalent to inOuterDict && !inItemDict, so Name is valid only on
                    // the folder dict.
                    if (inOuterDict && !(inOuterDict && inItemDict)) {
                        if (folderName == null) {
                            folderName = charactersString;
                        } else {
                            folderName += charactersString;
                        }
                    } else {
                        throw parseError();
                    }
                } else if (currentKey.equals(languageTag)) {
                    // Unlike Text, SpeechPart and phrase, a Language value outside an item dict is
                    // silently ignored.
                    if (inItemDict) {
                        if (language == null) {
                            language = charactersString;
                        } else {
                            language += charactersString;
                        }
                    }
                } else if (currentKey.equals(textTag)) {
                    if (inItemDict) {
                        if (wordText == null) {
                            wordText = charactersString;
                        } else {
                            wordText += charactersString;
                        }
                    } else {
                        throw parseError();
                    }
                } else if (currentKey.equals(speechPartTag)) {
                    if (inItemDict) {
                        if (speechParts == null) {
                            speechParts = charactersString;
                        } else {
                            speechParts += charactersString;
                        }
                    } else {
                        throw parseError();
                    }
                } else if (currentKey.equals(phraseTag)) {
                    if (inItemDict) {
                        if (phrase == null) {
                            phrase = charactersString;
                        } else {
                            phrase += charactersString;
                        }
                    } else {
                        throw parseError();
                    }
                } else {
                    // Values of unknown keys are tolerated only when blank.
                    if (trimmed.length() > 0) {
                        throw parseError();
                    }
                }
            }
        } else {
            if (trimmed.length() != 0) {
                throw parseError();
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (qName.equals(dictTag)) {
            // When an item dict closes, the folder is sent first if needed, then the item's words.
            if (inItemDict) {

                List<String> singleBreadcrumbs = new ArrayList<String>(1);
                // The Name string must come before the first item closes; otherwise folderName is
                // still empty and parsing fails.
                if (!nameResolved) {
                    if (TextUtils.isEmpty(folderName)) {
                        throw parseError();
                    }
                    if (!listener.addTermToList(folderName, singleBreadcrumbs)) { // ADD folder item: dict "Name" string
                        throw parseError();
                    }
                    nameResolved = true;
                }
                // Added after addTermToList has used the list while it was empty, so any host that
                // keeps the path must copy it, as FavouritesImporter does.
                singleBreadcrumbs.add(folderName);
                // Text, SpeechPart and Language are required; phrase is optional. For example,
                // folder Animals with an item having Text cat and SpeechPart noun gives
                // addTermToList(Animals, []) and then addWordToList(cat item, [Animals]).
                if (!TextUtils.isEmpty(wordText) && !TextUtils.isEmpty(speechParts) && !TextUtils.isEmpty(language)) {
                    List<WordItem> items = resolveWords();
                    if (items == null) {
                        throw parseError();
                    }

                    for (WordItem item : items) {
                        if (item == null) {
                            throw parseError();
                        }
                        if (!listener.addWordToList(item, singleBreadcrumbs)) { // UPDATE folder item: dict inner dict
                            throw parseError();
                        }
                    }
                } else {
                    // incomplete word entry: skipped
                    new StringBuilder().append(hashCode())
                            .append("|\tOldaeXmlFavouritesLoader.endElement. Incorrect element data");
                }
                // inOuterDict stays set, so the next dict in the same array opens as another item.
                inItemDict = false;
            } else if (inOuterDict) {
                // A folder with no items still gets its term when it closes.
                if (!nameResolved) {
                    List<String> singleBreadcrumbs = new ArrayList<String>(0);
                    if (TextUtils.isEmpty(folderName)) {
                        throw parseError();
                    }
                    if (!listener.addTermToList(folderName, singleBreadcrumbs)) { // ADD folder item: dict "Name" string
                        throw parseError();
                    }
                    nameResolved = true;
                }
                inOuterDict = false;
            } else {
                throw parseError();
            }
        }
        // Every element, not only dict, pops the stack here.
        int lastElementIndex = elementStack.size();
        if (lastElementIndex == 0) {
            throw parseError();
        }
        elementStack.remove(lastElementIndex - 1);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (qName.equals(dictTag)) {
            // The first dict level starts a folder and clears its per-folder state.
            if (!inOuterDict) {
                inOuterDict = true;
                nameResolved = false;
                folderName = null;
            } else {
                // A dict inside an item dict is refused even though allowedChildren would permit
                // that nesting.
                if (inItemDict) {
                    throw parseError();
                }
                inItemDict = true;
                // Per-item fields restart so that values never carry over from the previous item.
                wordText = null;
                speechParts = null;
                language = null;
                phrase = null;
            }
            // Clearing the key stops the outer dict's last key from applying to the first string
            // inside the item.
            currentKey = null;
        } else if (qName.equals(keyTag)) {
            // A new key element starts fresh text, so it is never appended to the previous key's
            // text.
            currentKey = null;
        }
        String parentElement = "";
        int lastElementIndex = elementStack.size();
        if (lastElementIndex > 0) {
            parentElement = elementStack.get(lastElementIndex - 1);
        }
        // For example, a string placed directly inside an array is refused, because array allows
        // only dict.
        if (!allowedChildren.get(parentElement).contains(qName)) {
            throw parseError();
        }
        elementStack.add(qName);
    }

}
