/*
 * SAX handler that turns a plist-style favourites XML document into a tree of DictNode objects and
 * then resolves their words in the dictionary. startElement checks each element against the
 * allowed-children table, using a stack of open tags. characters and endElement fill the current
 * node: key text names the next value, and string text is stored under that key. A dict opens a
 * node, and an array inside a dict becomes a child list named by the preceding key. At endDocument
 * the entry totals go to the host, and then each root node collects its words. loadWordItems
 * caches a word list index per language before findWordItems, which subclasses replace, searches
 * it.
 */
package com.evrivo.branding.favourites;

import android.util.Pair;

import com.evrivo.branding.BrandingException;
import com.evrivo.branding.BrandingHost;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Language;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.LanguageCodes;
import com.evrivo.wrappers.engine.JNIEngine;
import com.evrivo.wrappers.engine.WordList;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlFavouritesLoader extends DefaultHandler {
    final String plistTag = "plist";
    final String arrayTag = "array";
    final String dictTag = "dict";
    final String keyTag = "key";
    final String stringTag = "string";
    final String nameKey = "Name";
    final String languageKey = "Language";
    final String elementsKey = "Elements";
    final String sortKey = "Sortkey";
    final String textKey = "Text";
    final String speechPartKey = "SpeechPart";
    final String numerationKey = "Numeration";
    final String phraseTag = "phrase";
    final String labelKey = "Label";
    final String labelSizeKey = "LabelSize";
    final String highlightLabelsKey = "HighlightLabels";
    final String labelOpenKey = "LabelOpen";
    final String labelCloseKey = "LabelClose";
    protected final Dictionary dictionary;
    protected final BrandingHost host;
    protected List<DictNode> rootNodes;
    private DictNode currentNode;
    /**
     * Text of the latest key element. It is kept until the next key or dict start, so the string
     * or array that follows is filed under it.
     */
    String currentKey; // use concatenation
    // text of current node
    String currentText;
    /**
     * Names of the open elements, innermost last. Its size when a dict starts decides where
     * startNode places the node.
     */
    List<String> tagStack;
    final Map<String, Set<String>> allowedChildren;
    /**
     * Caches the word list index found for each Language value, so the scan in loadWordItems runs
     * once per language.
     */
    Map<String, Integer> folderIndexByLanguage;


    public XmlFavouritesLoader(BrandingHost host, Dictionary dictionary) {
        super();
        this.host = host;
        this.dictionary = dictionary;
        tagStack = new ArrayList<String>(6);
        allowedChildren = new TreeMap<String, Set<String>>();
        // The empty name stands for the document level, where only plist is allowed. Tags left
        // with empty sets, such as key and string, may hold no child elements.
        allowedChildren.put("", new TreeSet<String>());
        allowedChildren.put(plistTag, new TreeSet<String>());
        allowedChildren.put(arrayTag, new TreeSet<String>());
        allowedChildren.put(dictTag, new TreeSet<String>());
        allowedChildren.put(keyTag, new TreeSet<String>());
        allowedChildren.put(stringTag, new TreeSet<String>());

        allowedChildren.get("").add(plistTag);
        allowedChildren.get(plistTag).add(arrayTag);
        // The resulting grammar: plist holds arrays, arrays hold dicts, and dicts hold keys,
        // strings and arrays, so dicts can nest through arrays to any depth.
        allowedChildren.get(arrayTag).add(dictTag);
        allowedChildren.get(dictTag).add(keyTag);
        allowedChildren.get(dictTag).add(stringTag);
        allowedChildren.get(dictTag).add(arrayTag);

        currentKey = null;

        folderIndexByLanguage = new TreeMap<String, Integer>();
    }

    // finds the dictionary word list for the node's language once, then looks up the node's words
    List<WordItem> loadWordItems(DictNode node) throws SAXException {
        String language = node.values.get(languageKey);
        // The scan takes the first list whose type is DICTIONARY and whose primary language code
        // equals the Language's id. If list 0 is of another type and list 1 matches, index 1 is
        // cached, and later nodes with that language skip the scan.
        if (!folderIndexByLanguage.containsKey(language)) {
            Language lang = Language.fromName(language);
            int listCount = dictionary.getEngineListCount();
            int listIndex;
            for (listIndex = 0; listIndex < listCount; listIndex++) {
                WordList listInfo = dictionary.getListInfo(listIndex);
                int code = LanguageCodes.toCode(listInfo.getPrimaryLanguage());
                if (listInfo.getType() == JNIEngine.eWordListType.DICTIONARY && code == lang.id) {
                    break;
                }
            }
            // Finding no matching list fails the parse with a SAXException rather than skipping
            // the node.
            if (listIndex >= listCount) {
                throw createParseError();
            }
            folderIndexByLanguage.put(language, listIndex);
        }
        return findWordItems(node);
    }

    public static SAXException createParseError() {
        return new SAXException("favourites xml parse error");
    }

    private FavouriteExtras buildExtras(DictNode node) {
        final FavouriteExtras extras = new FavouriteExtras();
        // Version 0 lets the later toJson call pass its version check.
        extras.resetVersion();
        {
            extras.setLabel(node.values.get(labelKey));
            try {
                // A missing or non-numeric LabelSize throws here and is caught below. The label
                // stays set, but no highlight pairs are added. The number only gates the loop, so
                // every HighlightLabels child is added whatever its value.
                int numb = Integer.parseInt(node.values.get(labelSizeKey));
                if (numb > 0) {
                    for (DictNode label : node.children.get(highlightLabelsKey)) {
                        extras.getHighlightLabels().add(new Pair<String, String>(label.values.get(labelOpenKey), label.values
                                .get(labelCloseKey)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } // end of operation with labels
        return extras;
    }

    protected List<WordItem> findWordItems(DictNode node) throws SAXException {
        List<WordItem> items = new ArrayList<WordItem>(1);
        dictionary.setCurrentListIndex(folderIndexByLanguage.get(node.values.get(languageKey)));
        // Field indexes pair with values by position: 0 with Text, 2 with Sortkey and 3 with
        // SpeechPart.
        int keys[] = {0, 2, 3};
        String values[] = {node.values.get(textKey), node.values.get(sortKey), node.values.get(speechPartKey)};
        int idx = dictionary.searchByFieldIndexes(keys, values, true);
        // A negative index means no match and yields an empty list, not an error; at most one item
        // is returned.
        if (idx >= 0) {
            WordItem item = dictionary.findWordItemWithFlags(null, idx, false, false);
            if (item == null) {
                throw createParseError();
            }
            {
                final FavouriteExtras extras = buildExtras(node);
                // The label extras travel with the item as a JSON string passed to setImageName.
                item.setImageName(extras.toJson().toString());
            }
            items.add(item);
        }
        return items;
    }

    protected void startNode() {
        int stackSize = tagStack.size();
        // startElement calls this before pushing the dict, so size 2 means plist and array are
        // open and the dict is a top-level entry. A deeper dict is appended to the current node's
        // last children list. A dict at size 1 is placed nowhere and is then rejected by the
        // grammar check.
        if (stackSize == 2) {
            DictNode node = new DictNode(this, null);
            rootNodes.add(node);
            setCurrentNode(node);
        } else if (stackSize > 2) {
            DictNode node = new DictNode(this, getCurrentNode());
            getCurrentNode().getLastChildren().add(node);
            setCurrentNode(node);
        }
    }

    public final void setCurrentNode(DictNode currentNode) {
        this.currentNode = currentNode;
    }

    public final DictNode getCurrentNode() {
        return this.currentNode;
    }

    @Override
    public void characters(char ch[], int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // SAX may deliver one text node in several chunks, so chunks are appended. Whitespace-only
        // chunks are ignored, but chunks holding text are kept untrimmed; for example, "La" then
        // "bel" inside a key gives Label.
        String tpStr = new String(ch, start, length);
        String s = tpStr.trim();
        if (s.length() != 0) {
            // last entered node tag + content
            int ie = tagStack.size();
            if (ie == 0)
                throw createParseError();
            String lastTag = tagStack.get(ie - 1);
            if (lastTag.equals(keyTag)) {
                if (currentKey == null) {
                    currentKey = tpStr;
                } else {
                    currentKey += tpStr;
                }
            } else if (lastTag.equals(stringTag)) {
                // A string needs a key earlier in the same dict, otherwise the parse fails.
                if (currentKey == null) {
                    throw createParseError();
                }
                if (currentText == null) {
                    currentText = tpStr;
                } else {
                    currentText += tpStr;
                }
            } else if (s.length() > 0) {
                // Non-blank text anywhere else, such as directly inside a dict or array, fails the
                // parse.
                throw createParseError();
            }
        }
    }

    @Override
    public void endDocument() {
        int wordsCounter = 0;
        int foldersCounter = 0;

        // countEntries gives folders first and words second. Their sum is reported to the host
        // before any word lookup starts.
        for (DictNode node : rootNodes) {
            Pair<Integer, Integer> count = node.countEntries();
            foldersCounter += count.first;
            wordsCounter += count.second;
        }
        new StringBuilder().append(hashCode()).append("|\tXmlFavouritesLoader.endDocument; folders counter : '")
                .append(foldersCounter).append("'; articles counter : '").append(wordsCounter).append("'");
        host.setPosition(wordsCounter + foldersCounter);
        for (DictNode node : rootNodes) {
            // BrandingException is rethrown, and since endDocument declares no checked exceptions
            // it must be unchecked. Any other failure is printed, and the next root node still
            // runs.
            try {
                node.collectWords(new LinkedList<String>());
            } catch (BrandingException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void endElement(String uri, String lname, String qname)
            throws SAXException {
        super.endElement(uri, lname, qname);
        if (qname.equals(dictTag)) {
            // Closing a dict moves back to its parent; for a root node that parent is null.
            setCurrentNode(getCurrentNode().parent);
        } else if (qname.equals(stringTag)) {
            // Stores the string under the latest key. An empty string element leaves currentText
            // null, so null is stored.
            String key = currentKey;
            String text = currentText;
            getCurrentNode().values.put(key, text);
        }
        int ie = tagStack.size();
        // An end tag with no open tags fails the parse; otherwise the innermost tag is popped.
        if (ie == 0)
            throw createParseError();
        tagStack.remove(ie - 1);
    }

    @Override
    public void startElement(String uri, String lname, String qname,
                             Attributes attrs) throws SAXException {
        super.startElement(uri, lname, qname, attrs);

        if (qname.equals(arrayTag)) {
            // The first array seen is the root list. Any later array is registered as a child list
            // of the current node under the latest key, such as HighlightLabels.
            if (rootNodes == null) {
                rootNodes = new ArrayList<DictNode>();
            } else {
                // do not store into array,
                // store into parent dict entry
                ArrayList<DictNode> children = new ArrayList<DictNode>();
                getCurrentNode().addChildren(currentKey, children);
            }
        } else if (qname.equals(dictTag)) {
            startNode();
            // Resetting the key at each dict start keeps an outer dict's key from applying to the
            // new dict's first string.
            currentKey = null;

        } else if (qname.equals(keyTag)) {
            currentKey = null;
        } else if (qname.equals(stringTag)) {
            currentText = null;
        }
        // The parent is the innermost open tag, or the empty name at document level; an element
        // not listed for that parent fails the parse.
        int ie = tagStack.size();
        String parentTag = "";
        if (ie > 0)
            parentTag = tagStack.get(ie - 1);
        Set<String> allowed = allowedChildren.get(parentTag);
        if (!allowed.contains(qname)) {
            throw createParseError();
        }
        tagStack.add(qname);
    }
}
