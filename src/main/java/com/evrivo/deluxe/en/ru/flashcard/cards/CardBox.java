/*
 * Groups the flashcards built for one parent article: either a single card with a blank front and
 * the article as back, or one card per link block. Each box gets a local id from a counter kept in
 * shared preferences, which reserveIds also advances, so both draw from the same sequence. Boxes
 * are saved to JSON and rebuilt from it; only active cards are written, and cards come back
 * active. Box identity follows the parent article and type, with the global id compared unless the
 * brand reports pinned.
 */
package com.evrivo.deluxe.en.ru.flashcard.cards;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.WordItem;
import com.evrivo.translation.block.FlashCardLinkBlock;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardBox implements Serializable {

    /**
     * Not part of equals or hashCode, so two boxes with different ids can be equal.
     */
    private final long localId;
    private CardBoxType type;
    private Article parentArticle;
    private List<Flashcard> cards;
    private boolean enabled;

	/**
	 * Uses the given id instead of any mLocalId in the JSON, which lets a caller assign ids, for
	 * example ones taken from reserveIds.
	 */
	public CardBox( long id, JSONObject jsonObject) throws JSONException {
        localId = id;
        int ordinal = jsonObject.getInt("mType");
        type = CardBoxType.fromOrdinal(ordinal);
        JSONObject jsonSection = jsonObject.getJSONObject("mParentArticle");
        parentArticle = new Article(jsonSection);
        enabled = jsonObject.getBoolean("mEnabled");

        JSONArray cardsJson = jsonObject.getJSONArray("mCards");
        cards = new ArrayList<Flashcard>(cardsJson.length());
        for (int i = 0; i < cardsJson.length(); i++) {
            JSONObject jsonCard = cardsJson.getJSONObject(i);
            cards.add(new Flashcard(jsonCard));
        }
    }
	
	public CardBox( JSONObject jsonObject ) throws JSONException {
        this( jsonObject.getLong( "mLocalId" ), jsonObject );
	}

    private CardBox(CardBoxType type, Article parentArticle, List<Flashcard> cards) {
        // Takes the next local id from the shared counter.
        final SharedPreferences flashCardPreferences = LaunchApplication.getInstance().getApplicationContext()
                .getSharedPreferences("flashcard_preferences", Context.MODE_MULTI_PROCESS);
        // Reads the counter, defaulting to 42 when unset, and stores the next value; apply writes
        // asynchronously.
        long i = flashCardPreferences.getLong( "unique_id", 42 );
        flashCardPreferences.edit().putLong("unique_id", i + 1).apply();
        localId = i;

        this.type = type;
        this.parentArticle = parentArticle;
        this.cards = cards;
        enabled = true;
    }

    public static CardBox oneCardBox( WordItem wordItem ) {
        CardBoxType cardBoxType = CardBoxType.ONE_CARD_FOR_ARTICLE;

        Article parentArticle = Article.fromWordItem( wordItem );
        EmptyArticle frontSide = new EmptyArticle("", "", (byte)0);
        Article backSide = parentArticle;

        List<Flashcard> cards = new ArrayList<Flashcard>();
        cards.add(new Flashcard(frontSide, backSide));

        return new CardBox(cardBoxType, parentArticle, cards);
    }

	public static CardBox manyCardsBox(WordItem word, List<FlashCardLinkBlock> links) {
        CardBoxType type = CardBoxType.MANY_CARDS_FOR_ARTICLE;

        Article parentArticle = Article.fromWordItem( word );
        List<Flashcard> cards = new ArrayList<Flashcard>();
        for (int i = 0; i < links.size(); i++) {
            final FlashCardLinkBlock linkBlock = links.get(i);

            // Front and back are the same word with different list and global positions taken from
            // the link block; i becomes the card's sequence number.
            Article frontSide = Article.fromWordItem(word, linkBlock.cardIndex, linkBlock.cardCount);
            Article backSide = Article.fromWordItem(word, linkBlock.answerIndex, linkBlock.answerCount);

			final Flashcard flashcard = new Flashcard(frontSide, backSide, i);
            // New cards start inactive and disabled; activateCards later makes the enabled ones
            // active.
            flashcard.setActive(false);
            flashcard.setEnabled(false);
            // contains uses Flashcard.equals, which compares only the two sides, so a link
            // repeating earlier sides is dropped and the later sequence numbers leave a gap.
            if( !cards.contains( flashcard ) ) {
		        cards.add( flashcard );
            }
		}

        return new CardBox(type, parentArticle, cards);
	}

    /**
     * Hands out countIds consecutive ids from the shared counter and advances it once; for a
     * stored value of 50 and countIds 3 it returns 50, 51, 52 and stores 53.
     */
    public static List<Long> reserveIds(int countIds) {
        final SharedPreferences flashCardPreferences = LaunchApplication.getInstance().getApplicationContext()
                .getSharedPreferences("flashcard_preferences", Context.MODE_MULTI_PROCESS);
        long iLong = flashCardPreferences.getLong("unique_id", 42);
        List<Long> result = new ArrayList<Long>( countIds );
        for( int i = 0; i < countIds; ++i ) {
            result.add(iLong);
            ++iLong;
        }
        flashCardPreferences.edit().putLong("unique_id", iLong).apply();
        return result;
    }

    /**
     * Points every card's back at the current parent article while keeping its front; other box
     * types throw.
     */
    public final void applyParentArticle() {
        if( type != CardBoxType.ONE_CARD_FOR_ARTICLE ) {
            throw new UnsupportedOperationException( "This operation only for card boxes with type : " + CardBoxType.ONE_CARD_FOR_ARTICLE );
        }
        for (Flashcard card : cards) {
            final Article frontSide = card.getFrontSide();
            card.setSides(frontSide, parentArticle);
        }
    }

	/**
	 * Keeps the order of this box's cards and appends only cards whose sides are not already
	 * present.
	 */
	public final void mergeCards(CardBox cardBox) {
		for (Flashcard card : cardBox.cards) {
			if (!cards.contains(card)) {
                cards.add( card );
            }
		}
	}

    /**
     * The set drops duplicates within newCards and those already in the box, but the new cards are
     * appended in hash order, not list order.
     */
    public final void addCards(List<Flashcard> newCards) {
        Set<Flashcard> cardsSet = new HashSet<Flashcard>(newCards);
        cardsSet.removeAll(cards);
        cards.addAll(cardsSet);
    }

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
		for (Flashcard card : cards) {
            card.setEnabled( enabled );
		}
	}

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Compares the global id only when the brand is not pinned, the same flag hashCode passes to
     * Article.hashOf, so equal boxes hash alike.
     */
    public final boolean matches(Article article, CardBoxType type) {
        return type == this.type && Article.sameArticle(parentArticle, article, !BrandSpecs.getInstance().isPinned());
    }

    public final void activateCards() {
        for (Flashcard card : cards) {
            // A card stays active once active; an inactive one becomes active only if it is
            // enabled.
            card.setActive( card.isActive() || card.isEnabled() );
        }
    }

    /**
     * An empty box counts as all enabled.
     */
    public final boolean allCardsEnabled() {
        for( Flashcard card : cards ) {
            if( !card.isEnabled() ) {
                return false;
            }
        }
        return true;
    }

    public final boolean anyCardActive() {
        for( Flashcard card : cards ) {
            if( card.isActive() ) {
                return true;
            }
        }
        return false;
    }

	public final CardBoxType getType() {
		return type;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) {
            return true;
        }
		if (!(o instanceof CardBox)) {
            return false;
        }

		CardBox cardBox = (CardBox) o;
		return matches(cardBox.parentArticle, cardBox.type);
	}

    public final List<Flashcard> getCards() {
		return cards;
	}
	
	/**
	 * The box is enabled when at least one card is; an empty box becomes disabled.
	 */
	public final boolean updateEnabled() {
		boolean res = false;
		for (Flashcard flashcard : cards) {
            if (flashcard.isEnabled()) {
                res = true;
                break;
            }
        }
		enabled = res;
		return res;
	}
	
	public final String getName2() {
		return parentArticle.headword;
	}
	
	public final String getSecondName() { 
		return parentArticle.secondTitle;
	}
	
	@Override
	public int hashCode() {
		return Article.hashOf(parentArticle, !BrandSpecs.getInstance().isPinned());
	}
	
	/**
	 * Reports the lowest percentage among active cards, and 0 when there are no cards or none is
	 * active; for example, active cards at 80 and 50 plus an inactive one at 10 give 50.
	 */
	public final byte getPercentage() {
        Integer res = null;
        if (cards.isEmpty()) {
            res = 0;
        } else {
            for (Flashcard flashcard : cards) {
                if (flashcard.isActive()) {
                    res = res == null ? flashcard.getPercentage() : Math.min(flashcard.getPercentage(), res.intValue());
                }
            }
        }

        return res == null ? 0 : res.byteValue();
    }
	
	public final void toggleEnabled() {
		enabled = !enabled;
		for (Flashcard flashcard : cards) {
            flashcard.setEnabled(enabled);
        }
	}
	
	public final Article getParentArticle() {
		return parentArticle;
	}
	
	public final CharSequence getPercentageText() {
		return String.valueOf(getPercentage()) + "%";
	}

	public final long getLocalId() {
		return localId;
	}

	public final JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
        jsonObject.put( "mLocalId", localId );
		jsonObject.put("mType", type.ordinal());
		jsonObject.put("mParentArticle", parentArticle.toJson());
		jsonObject.put("mEnabled", enabled);
		JSONArray cardsJson = new JSONArray();

		// Inactive cards are left out of the saved JSON, so they are gone after reload.
		for (Flashcard flashcard : cards) {
            if( flashcard.isActive() ) {
                cardsJson.put( flashcard.toJson() );
            }
        }

		jsonObject.put("mCards", cardsJson);
		return jsonObject;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(this.getClass().getName());
		builder.append("[").append(hashCode()).append("]");
		builder.append("{");
		builder.append(" id : ").append(localId);
		builder.append(", parentArticle : ").append(parentArticle);
		builder.append(", name : ").append(parentArticle.headword);
		builder.append(", secondName : ").append(parentArticle.secondTitle);
		builder.append(", percentage : ").append(getPercentage());
		// updateEnabled recomputes and stores the box's enabled flag while printing.
		builder.append(", enabled : ").append(updateEnabled());
		builder.append(", cards : ").append(Arrays.toString(cards.toArray()));
		builder.append("}");
		return builder.toString();
	}
}
