/*
 * Holds the flashcard boxes for one product and persists them as JSON through FlashcardFiles, in
 * an AVAILABLE store and an UNAVAILABLE store. The constructor rebinds the cards when the
 * product's stored availability, the stored app version or the cards' engine key differs from the
 * current one. Rebinding merges both stores, keeps only boxes whose article the dictionary still
 * finds, migrates them and writes the boxes the migration removes to the unavailable store. After
 * construction, lookups and edits act on the in-memory set, and only save, clearAll and applyJson
 * write the available store. applyJson imports an exported deck of the same product.
 */
package com.evrivo.deluxe.en.ru.flashcard;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.PrefsCategory;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.flashcard.cards.Article;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBoxType;
import com.evrivo.deluxe.en.ru.flashcard.cards.Flashcard;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FlashCardDeck {

    /**
     * Built with the private constructor, so product and dictionary are null and the set is
     * Collections.emptySet(), which rejects adds; save skips this instance.
     */
    public static final FlashCardDeck EMPTY = new FlashCardDeck();


    private Dictionary2 product;
    private Dictionary dictionary;
    private Set<CardBox> cards = Collections.emptySet();
    public CardBox selectedCard;

    private FlashCardDeck() {
    }

    public FlashCardDeck(Dictionary2 product, Dictionary dictionary) {
        this.product = product;
        this.dictionary = dictionary;

        Set<CardBox> cards = FlashCardDeck.loadCardsFromJson(product, CardState.AVAILABLE);

        Dictionary action = this.dictionary;

        // The default is the current availability, so a missing "pbop_" entry does not count as a
        // change.
        final boolean pbopChanged = PrefsCategory.Flashcards.getPrefs().getBoolean("pbop_" + product.code, product.isAvailable()) != product.isAvailable();
        // True when any box's article carries a different engine key than the dictionary; an empty
        // set counts as bound.
        final boolean noBindings = !allBelongTo(action.engineKey, cards);
        // A missing "pav_" entry gives null, which never equals the version name, so the first run
        // always rebinds.
        final boolean versionChanged = !(LaunchApplication.getVersionName().equals(PrefsCategory.Flashcards.getPrefs().getString("pav_" + product.code, null)));


        if (pbopChanged || noBindings || versionChanged) {
            // Unavailable boxes are merged back so they can be bound again if the dictionary now
            // finds their articles.
            Set<CardBox> unavailableCards = loadCardsFromJson(product, CardState.UNAVAILABLE);

            cards.addAll(unavailableCards);
            cards = bindDictionary(action, cards);

            this.cards = cards;

            this.save();

            FlashcardMigration mig = new FlashcardMigration(this.cards, action);

            mig.migrate();

            save();

            Set<CardBox> removedBoxes = mig.getRemovedBoxes();

            // The migration's removed boxes replace the whole unavailable store.
            FlashcardFiles.saveCards(this.serialize(removedBoxes), product, CardState.UNAVAILABLE);

        } else {
            this.cards = cards;
        }

        boolean available = product.isAvailable();
        // Both prefs are written after either branch, so the next construction compares against
        // the state seen now.
        PrefsCategory.Flashcards.getPrefs().edit().putBoolean("pbop_" + product.code, available).commit();

        PrefsCategory.Flashcards.getPrefs().edit().putString("pav_" + product.code, LaunchApplication.getVersionName()).commit();

    }

    /**
     * Looks up each box's article by its stored engine bytes. For a found index i ≥ 0, it
     * refreshes the article's headword, titles, ids, engine key and bytes from that index. A box
     * whose lookup is negative is dropped from the returned set. An empty input is returned as the
     * same instance.
     */
    private static Set<CardBox> bindDictionary(Dictionary dictionary, Set<CardBox> cards) {
        final Set<CardBox> res;

        if (!cards.isEmpty()) {
            res = new HashSet<CardBox>(cards.size() * 2);

            for (CardBox card : cards.toArray(new CardBox[cards.size()])) {
                Article article = card.getParentArticle();

                int i = dictionary.checkHistoryElement(article.engine);

                if (i >= 0) {
                    article.headword = dictionary.getWordTextAt(i);
                    article.secondTitle = BrandSpecs.getInstance().getFullTitle(dictionary);
                    article.listId = dictionary.getCurrentEngineIndex();
                    article.globalArticleId = i;
                    article.sdcVersion = dictionary.engineKey;
                    article.engine = dictionary.getEngineBytesAt(i);

                    // One-card boxes copy the refreshed article into their card.
                    if (card.getType() == CardBoxType.ONE_CARD_FOR_ARTICLE) {
                        card.applyParentArticle();
                    }

                    res.add(card);
                }
            }
        } else {
            res = cards;
        }

        return res;
    }

    /**
     * Returns a mutable set, which the constructor relies on for addAll. A missing "mCardBoxes"
     * key gives an empty set. A JSONException mid-array keeps the boxes parsed before it.
     */
    private static Set<CardBox> loadCardsFromJson(Dictionary2 product, int state) {
        JSONObject jsonObject = FlashcardFiles.loadCards(product, state);

        Set<CardBox> ret = new HashSet<CardBox>();

        if (jsonObject.has("mCardBoxes")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("mCardBoxes");

                ret = new HashSet<CardBox>(jsonArray.length());

                for (int i = 0; i < jsonArray.length(); ++i) {

                    CardBox box = new CardBox(jsonArray.getJSONObject(i));

                    ret.add(box);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Writes {"product": code, "mCardBoxes": [...]}, the shape that loadCardsFromJson and
     * applyJson read.
     */
    private JSONObject serialize(Set<CardBox> cards) {
        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("product", this.product.code);

            JSONArray jsonArray = new JSONArray();

            for (CardBox card : cards) {
                jsonArray.put(card.toJson());
            }

            jsonObject.put("mCardBoxes", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();

        }

        return jsonObject;
    }


    /**
     * Despite the parameter name, each article's sdcVersion is compared with the given value; this
     * returns true for an empty set.
     */
    private static boolean allBelongTo(String listId, Set<CardBox> cards) {
        boolean ret = true;

        for (CardBox card : cards) {
            if (!card.getParentArticle().sdcVersion.equals(listId)) {
                ret = false;
                break;
            }
        }

        return ret;
    }

    /**
     * Linear scan; returns null when no box has the id.
     */
    public final CardBox findById(long id) {
        CardBox ret = null;

        for (CardBox card : this.cards) {
            if (card.getLocalId() == id) {
                ret = card;
                break;
            }
        }

        return ret;
    }

    /**
     * Uses CardBox.matches and returns the first match in set iteration order, or null.
     */
    public final CardBox findCard(WordItem item, CardBoxType type) {
        final Article art = Article.fromWordItem(item);

        CardBox ret = null;

        for (CardBox c : this.cards) {
            if (c.matches(art, type)) {
                ret = c;
                break;
            }
        }

        return ret;
    }


    /**
     * A missing "product" throws. The same product imports the boxes and returns null. A different
     * product known to the catalog returns its code and imports nothing. An unknown product throws
     * "another_container".
     */
    public final String applyJson(JSONObject jsonObject) throws JSONException {
        final String product = jsonObject.optString("product", null);

        final String ret;

        if (product == null) {
            throw new JSONException("");
        } else if (product.equals(this.product.code)) {
            JSONArray cardsJson = jsonObject.getJSONArray("mCardBoxes");

            // One fresh local id is reserved per imported entry and taken by index i, so imported
            // ids do not reuse those in the JSON.
            List<Long> freeIds = CardBox.reserveIds(cardsJson.length());

            for (int i = 0; i < cardsJson.length(); ++i) {
                CardBox card = new CardBox(freeIds.get(i), cardsJson.getJSONObject(i));

                boolean merged = false;
                // An imported many-cards box equal to an existing one adds its cards to that box
                // instead of being added. Other boxes go through addCard, which ignores a box
                // already in the set.
                if (card.getType() == CardBoxType.MANY_CARDS_FOR_ARTICLE) {
                    for (CardBox existing : this.cards) {
                        if (existing.equals(card)) {
                            existing.addCards(card.getCards());
                            merged = true;
                            break;
                        }
                    }
                }

                if (!merged) {
                    this.addCard(card);
                }
            }

            Dictionary dict = this.dictionary;

            // Rebinding can drop existing and imported boxes whose article is no longer found, and
            // it replaces this.cards with a new set.
            this.cards = bindDictionary(dict, this.cards);

            FlashcardMigration mig = new FlashcardMigration(this.cards, dict);
            mig.migrate();
            this.save();
            ret = null;
        } else {
            Dictionary2 foundProduct = ProductCatalog.getInstance().findProduct(product);

            if (foundProduct != null) {
                ProductCatalog.getInstance().findProduct(product).localize(" ");
                ret = product;
            } else {
                throw new JSONException("another_container");
            }
        }

        return ret;
    }

    /**
     * Ids with no box are ignored, and repeated ids yield one box.
     */
    public final Set<CardBox> findCards(long[] ids) {
        Set<CardBox> cards = new HashSet<CardBox>();

        for (long id : ids) {
            CardBox box = this.findById(id);

            if (box != null) {
                cards.add(box);
            }
        }

        return cards;
    }

    /**
     * Writes only the available store; the unavailable store is left as it was.
     */
    public final void save() {
        if (EMPTY != this) {
            FlashcardFiles.saveCards(this.serialize(this.cards), this.product, CardState.AVAILABLE);
        }
    }

    public final boolean contains(CardBox cls) {
        return this.cards.contains(cls);
    }

    public final JSONObject toJson() {
        return this.serialize(this.cards);
    }

    /**
     * Removes every box with the id from memory only; call save to persist.
     */
    public final void removeById(long id) {
        Iterator iterator = this.cards.iterator();

        while (iterator.hasNext()) {
            CardBox entry = (CardBox) iterator.next();
            if (entry.getLocalId() == id) {
                iterator.remove();
            }
        }
    }

    /**
     * Each box is checked against every id, so the cost is boxes × ids; memory only, like
     * removeById.
     */
    public final void removeIds(long[] ids) {
        Iterator iterator = this.cards.iterator();

        while (iterator.hasNext()) {
            CardBox entry = (CardBox) iterator.next();
            long ln = entry.getLocalId();
            boolean present = false;

            for (long id : ids) {
                if (id != ln) {
                    continue;
                }

                present = true;
                break;
            }

            if (present) {
                iterator.remove();
            }
        }
    }

    /**
     * Unlike findCard, this needs the same type and an equal parent article.
     */
    public final boolean hasCard(WordItem item, CardBoxType type) {
        Article art = Article.fromWordItem(item);

        boolean ret = false;

        for (CardBox c : this.cards) {
            if (!c.getType().equals(type) || !c.getParentArticle().equals(art)) {
                continue;
            }

            ret = true;
            break;
        }

        return ret;
    }

    /**
     * False for null or when an equal box is already held.
     */
    public final boolean addCard(CardBox cls) {
        return cls != null && this.cards.add(cls);
    }

    /**
     * HashSet.add keeps an equal element that is already present, so removing first makes the
     * given instance the stored one.
     */
    public final void saveBox(CardBox box) {
        this.cards.remove(box);
        this.cards.add(box);
    }

    /**
     * Returns the live set, so changes through it affect this deck.
     */
    public final Set<CardBox> getCards() {
        return this.cards;
    }

    /**
     * Re-adds the box only if an equal one was removed; otherwise it returns false and the box is
     * not added.
     */
    public final boolean updateCard(CardBox cls) {
        boolean ret = cls != null && this.cards.remove(cls);
        return ret && this.addCard(cls);
    }

    public final Dictionary getDictionary() {
        return this.dictionary;
    }

    /**
     * updateEnabled is called on every box with no early exit. Cards count only inside boxes for
     * which it returned true.
     */
    public final boolean hasAnyFlagged() {
        boolean ret = false;

        for (CardBox card : this.cards) {
            if (card.updateEnabled()) {

                for (Flashcard fc : card.getCards()) {
                    ret |= fc.isEnabled();
                }
            }
        }

        return ret;
    }

    /**
     * Counts boxes, not cards: two qualifying boxes of five cards each give 2.
     */
    public final int countFlagged() {
        int count = 0;

        for (CardBox card : this.cards) {
            count = card.updateEnabled() ? count + 1 : count;
        }

        return count;
    }

    /**
     * The unavailable store is also emptied, so cleared cards cannot return on a later rebind.
     */
    public final void clearAll() {
        this.cards.clear();
        this.save();
        FlashcardFiles.saveCards(this.serialize(new HashSet<CardBox>()), this.product, CardState.UNAVAILABLE);
    }
}
