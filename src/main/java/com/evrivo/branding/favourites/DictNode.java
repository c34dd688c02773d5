/*
 * Tree node holding one dict's string values and its lists of child nodes, used to walk parsed
 * favourites and either send them to a host or count them. A node with name, language and elements
 * keys is treated as a folder: it is sent as a term, and its children are walked with the folder
 * name appended to the path. A node with sort, text and speech-part keys is treated as a word and
 * resolved through the keys object. countEntries applies the same two tests recursively and
 * returns folder and word-node totals.
 */
package com.evrivo.branding.favourites;

import android.util.Pair;

import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

public class DictNode {
    final XmlFavouritesLoader keys;
    protected DictNode parent;
    protected Map<String, String> values;
    // dict для списка детей элемента. отдельно чтоб не путаться
    Map<String, List<DictNode>> children;
    /**
     * Keys in the order addChildren stored them; the walks iterate the HashMap instead, so only
     * getLastChildren relies on this order.
     */
    private LinkedList<String> keyOrder;

    public DictNode(XmlFavouritesLoader keys, DictNode parent) {
        this.keys = keys;
        this.values = new HashMap<String, String>();
        this.children = new HashMap<String, List<DictNode>>();
        this.keyOrder = new LinkedList<String>();
        this.parent = parent;
    }

    private boolean isComplete() {
        return values.containsKey(keys.nameKey)
                && values.containsKey(keys.languageKey)
                && children.containsKey(keys.elementsKey);
    }

    //WARNING: после вызова произойдет expropriation переданных аргументов
    //все параметры будут захвачены прямо в исходном виде. если нужно, сложить копии в поля
    public final void addChildren(String key, ArrayList<DictNode> value) {
        // A repeated key throws, so each key names exactly one child list.
        List<DictNode> lastval = children.put(key, value);
        if (lastval != null) {
            throw new IllegalStateException("Duplicates keys for Dict");
        }
        keyOrder.add(key);
    }

    public final void collectWords(LinkedList<String> breadcrumbs) throws SAXException {
        if (isComplete()) {
            keys.host.addTermToList(values.get(keys.nameKey), breadcrumbs);
            // Copied so that siblings share the parent's path while children get the extended one;
            // for example, path [A] and name B gives children the path [A, B].
            LinkedList<String> nextLevel = new LinkedList<String>(breadcrumbs);
            nextLevel.add(values.get(keys.nameKey));

            for (String s : children.keySet()) {
                for (DictNode l : children.get(s)) {
                    l.collectWords(nextLevel);
                }
            }
        } else if (hasWordKeys()) {
            for (WordItem item: keys.findWordItems(this)) {
                keys.host.addWordToList(item, breadcrumbs);
            }
        }
    }

    public boolean hasWordKeys() {
        return values.containsKey(keys.sortKey)
                && values.containsKey(keys.textKey)
                && values.containsKey(keys.speechPartKey);
    }

    public final Pair<Integer, Integer> countEntries() {
        int folders = isComplete() ? 1 : 0,
            words = hasWordKeys() ? 1 : 0;

        for (String s : children.keySet()) {
            for (DictNode l : children.get(s)) {
                Pair<Integer, Integer> stat = l.countEntries();
                folders += stat.first;
                words += stat.second;
            }
        }

        return new Pair<Integer, Integer>(folders, words);
    }

    public final List<DictNode> getLastChildren() {
        // Returns the list added most recently; LinkedList.getLast throws NoSuchElementException
        // when no children were ever added.
        return children.get(keyOrder.getLast());
    }

}
