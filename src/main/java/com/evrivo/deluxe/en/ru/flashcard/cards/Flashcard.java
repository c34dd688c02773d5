/*
 * Holds one question-and-answer pair of articles together with review state: enabled and active
 * flags, last show time, and try and right-answer counts. Equality and hashing use only the two
 * sides, so boxes deduplicate cards by content and ignore progress. toJson and the JSON
 * constructor round-trip everything except active, which reloads as true.
 */
package com.evrivo.deluxe.en.ru.flashcard.cards;

import com.evrivo.deluxe.en.ru.SafeEquality;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class Flashcard implements Serializable {

	private Article frontSide;
	private Article backSide;
    /**
     * Index of the source link block for cards built per link, and -1 for single cards.
     */
    private int sequenceNumber;
	private boolean enabled;
	/**
	 * Separate from enabled: CardBox.toJson saves only active cards, and activateCards raises this
	 * flag from enabled.
	 */
	private boolean active;
	private long lastShowTime;
	private int tryCount;
	private int rightAnsCount;

	public Flashcard(Article frontSide, Article backSide) {
		this(frontSide, backSide, -1);
	}

	public Flashcard(Article frontSide, Article backSide, int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
		this.frontSide = frontSide;
		this.backSide = backSide;
		enabled = true;
        active = true;
		lastShowTime = 0;
		rightAnsCount = 0;
		tryCount = 0;
	}

	/**
	 * Reload always builds plain Article sides, so a front saved from an EmptyArticle returns as
	 * an ordinary Article that isNull no longer matches.
	 */
	public Flashcard(JSONObject jsonObject) throws JSONException {
		enabled = jsonObject.getBoolean("mEnabled");
        // Only active cards are saved by CardBox.toJson, so every reloaded card is active.
        active = true;
		lastShowTime = jsonObject.getLong("mLastShowTime");
		frontSide = new Article(jsonObject.getJSONObject("mFrontSideArticle"));
		backSide = new Article(jsonObject.getJSONObject("mBackSideArticle"));
		tryCount = jsonObject.getInt("mTryCount");
		rightAnsCount = jsonObject.getInt("mRightAnsCount");
        sequenceNumber = jsonObject.getInt("mSequenceNumberFlashCardLink");
	}
	
	public final void setLastShowTime(long val) {
		this.lastShowTime = val;
	}
	
	public final void setSides(Article frontSide, Article backSide) {
		this.frontSide = frontSide;
		this.backSide = backSide;
	}
	
	public final void setEnabled(boolean val) {
		this.enabled = val;
	}
	
	public final boolean isEnabled() {
		return enabled;
	}

    public final void setActive(boolean val) {
        this.active = val;
    }

    public final boolean isActive() {
        return active;
    }
	
	public final Article getFrontSide() {
		return frontSide;
	}
	
	public final Article getBackSide() {
		return backSide;
	}

    public final int getSequenceNumber() {
        return sequenceNumber;
    }

    /**
     * Statistics and flags are ignored, so a reviewed card equals a fresh one with the same sides.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Flashcard)) {
            return false;
        }

        Flashcard otherFlashcard = (Flashcard) obj;
        return SafeEquality.equal(frontSide, otherFlashcard.frontSide) &&
                SafeEquality.equal(backSide, otherFlashcard.backSide);
    }

    public final void incTryCount() {
        tryCount++;
    }

    public final void incRightAnsCount() {
        rightAnsCount++;
    }

    /**
     * Integer percentage of right answers, rounded down; 2 right out of 3 tries gives 66, and no
     * tries gives 0.
     */
    public final int getPercentage() {
        return tryCount == 0 ? 0 : rightAnsCount * 100 / tryCount;
    }

    @Override
    public final int hashCode() {
        // Null and EmptyArticle sides count as 0, matching Article.hashOf.
        int i = (Article.isNull(frontSide) ? 0 : frontSide.hashCode());
        return i * 31 + (Article.isNull(backSide) ? 0 : backSide.hashCode());
    }

    /**
     * Both sides must be non-null here, since their toJson is called directly.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mEnabled", enabled);
        jsonObject.put("mLastShowTime", lastShowTime);
        jsonObject.put("mFrontSideArticle", frontSide.toJson());
        jsonObject.put("mBackSideArticle", backSide.toJson());
        jsonObject.put("mTryCount", tryCount);
        jsonObject.put("mRightAnsCount", rightAnsCount);
        jsonObject.put("mSequenceNumberFlashCardLink", sequenceNumber );
        return jsonObject;
    }

   @Override
    public final String toString() {
        // The output starts with ", " after the brace and omits null or empty sides.
        StringBuilder builder = new StringBuilder(getClass().getCanonicalName());
        builder.append("[").append(hashCode()).append("]");
        builder.append("{");
        builder.append(", percentage : ").append(getPercentage());
        builder.append(", enabled : ").append(enabled);
        builder.append(", tryCount : ").append(tryCount);
        builder.append(", rightAnsCount : ").append(rightAnsCount);
        builder.append(", mSequenceNumberFlashCardLink : ").append(sequenceNumber);
        if (!Article.isNull(frontSide)) {
            builder.append(", FrontSideArticle : ").append(frontSide.toString());
        }
        if (!Article.isNull(backSide)) {
            builder.append(", BackSideArticle : ").append(backSide.toString());
        }
        builder.append("}");
        return builder.toString();
    }
}
