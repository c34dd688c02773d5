/*
 * Favourites loader variant that builds NumeratedFavouritesNode objects. It looks words up by Text
 * and SpeechPart, adding Numeration when the node has one, instead of by Text, Sortkey and
 * SpeechPart. Unlike the base lookup, it attaches no label extras to the found item.
 */
package com.evrivo.branding.favourites;

import com.evrivo.branding.BrandingHost;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

public final class NumeratedFavouritesLoader extends XmlFavouritesLoader {

    public NumeratedFavouritesLoader(BrandingHost host, Dictionary dictionary) {
        super(host, dictionary);
    }

    @Override
    protected void startNode() {
        int size = tagStack.size();
        // Same placement as the base loader: a dict opened with two tags above it becomes a root
        // node, and a deeper one joins the current node's last children list.
        if (size == 2) {
            NumeratedFavouritesNode node = new NumeratedFavouritesNode(this, null);
            rootNodes.add(node);
            setCurrentNode(node);
        } else if (size > 2) {
            NumeratedFavouritesNode node = new NumeratedFavouritesNode(this, getCurrentNode());
            getCurrentNode().getLastChildren().add(node);
            setCurrentNode(node);
        }
    }

    @Override
    protected List<WordItem> findWordItems(DictNode node) throws SAXException {
        List<WordItem> items = new ArrayList<WordItem>(1);
        // Relies on loadWordItems having already cached the list index for this node's language.
        dictionary.setCurrentListIndex(folderIndexByLanguage.get(node.values.get(languageKey)));
        int keys[] = {0, 3};
        String values[] = {node.values.get(textKey), node.values.get(speechPartKey)};
        // For example, Text run, SpeechPart verb and Numeration 2 search fields 0, 3 and 11 with
        // those three values.
        if (node.values.get(numerationKey) != null) {
            keys = new int[]{0, 3, 11};
            values = new String[]{node.values.get(textKey), node.values.get(speechPartKey), node.values.get(numerationKey)};
        }
        int idx = dictionary.searchByFieldIndexes(keys, values, true);
        if (idx >= 0) {
            WordItem item = dictionary.findWordItemWithFlags(null, idx, false, false);

            // A valid index with no item behind it fails the parse instead of being skipped.
            if (item == null) {
                throw createParseError();
            }
            items.add(item);
        }
        return items;
    }
}
