/*
 * Describes one dictionary entry used as a flashcard side: a four-character id derived from a word
 * item's rank, the headword, an optional formatted title, list and global positions, an optional
 * version and raw engine bytes. Instances come from a WordItem through fromWordItem, or from JSON
 * written by toJson, which round-trips every field. Identity is field-based: matchesFields and
 * computeHash read the same fields, with the global id included on demand, so sameArticle with
 * hashOf and equals with hashCode stay consistent. Article.isNull treats null and EmptyArticle
 * alike.
 */
package com.evrivo.deluxe.en.ru.flashcard.cards;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.WordItem;
import com.evrivo.lookup.sound.UrlQuery;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Article implements Serializable {

    public final String sdcId;
	public int listId;
	public int globalArticleId;
	public String sdcVersion;
	public String headword;
	public String secondTitle;
    public byte[] engine;

	/**
	 * Leaves the second title empty, both positions 0, and the version and engine null.
	 */
	private Article(String sdcId, String headword) {
		this(sdcId, headword, "", 0, 0, null, null);
	}

	// Package-level entry to the private two-argument constructor.
	Article(String sdcId, String headword, byte marker) {
		this(sdcId, headword);
	}
	
	/**
	 * Reads the keys written by toJson; mSdcId, mHeadword, mListId and mGlobalArticleId are
	 * required and throw JSONException when missing, while the rest fall back to empty or null.
	 */
	public Article(JSONObject jsonObject) throws JSONException {
		this.sdcId = jsonObject.getString("mSdcId");
		this.headword = jsonObject.getString("mHeadword");
		this.secondTitle = jsonObject.optString("mSecondTitle", "");
		this.listId = jsonObject.getInt("mListId");
		this.globalArticleId = jsonObject.getInt("mGlobalArticleId");
		this.sdcVersion = jsonObject.has("mSdcVersion") ? jsonObject.getString("mSdcVersion") : null;
                // The engine bytes travel as Base64 text, matching the encoding in toJson.
                this.engine = jsonObject.has("mEngine") ? Base64.decode(jsonObject.getString("mEngine"), Base64.DEFAULT) : null;
	}

    /**
     * Null and EmptyArticle both hash to 0, so every empty side hashes the same.
     */
    public static int hashOf(Article article, boolean useGlobalId) {
        return isNull(article) ? 0 : article.computeHash(useGlobalId);
    }

    /**
     * Folds sdcId, headword and listId, plus globalArticleId when asked, with the factor 31, over
     * the same fields matchesFields compares, so matching articles hash equal.
     */
    private int computeHash(boolean useGlobalId) {
        int i = sdcId.hashCode();
        int j = 31 * i + headword.hashCode();
        j = 31 * j + listId;
        if (useGlobalId) {
            j = 31 * j + globalArticleId;
        }
        return j;
    }
	
	private Article(String sdcId, String headword, String secondTitle, int listId, int globalArticleId, String sdcVersion, byte[] engine) {
		this.sdcId = sdcId;
		this.headword = headword;	
		this.secondTitle = secondTitle;
		this.listId = listId;
		this.globalArticleId = globalArticleId;
		this.sdcVersion = sdcVersion;
                this.engine = engine;
	}

	public static Article fromWordItem(WordItem item) {
		return fromWordItem(item, item.getMinIndex(), item.getOffset(), item.getLabel2(), item.getAudioData());
	}

	/**
	 * Version and engine stay null, so toJson omits those keys for these articles.
	 */
	public static Article fromWordItem(WordItem item, int listId, int globalArticleId) {
		return fromWordItem(item, listId, globalArticleId, null, null);
	}

	private static Article fromWordItem(WordItem item, int listId, int globalArticleId, String sdcVersion, byte[] engine) {
		String headword = item.getHeadword();
		String secondTitle = BrandSpecs.getInstance().getFormattedWord(item);

		StringBuilder builder = new StringBuilder();
        int rank = item.getRank();
		// The four bytes of the value, high byte first, become a four-character id.
		for (int i = 0; i < 4; i++) {
            // Example: rank 0x41424344 shifts by 24, 16, 8 and 0 to give bytes 0x41 to 0x44, the
            // id "ABCD"; masking with 255 keeps one byte even when a negative rank shifts in sign
            // bits.
            int shifted = rank >> (8 * (4 - (i + 1)));
			char val = (char) (shifted & 255);
			builder.append(val);
		}

        String sdcId = builder.toString();
        return new Article(sdcId, headword, secondTitle, listId, globalArticleId, sdcVersion, engine);
	}
	
	public static boolean isNull(Article article) {
		return article == null || article instanceof EmptyArticle;
	}

    public static boolean sameArticle(Article left, Article right, boolean useGlobalId) {
        boolean b = (left == right) || (left != null && right != null && left.matchesFields(right, useGlobalId));
        return b;
    }
	
	private boolean matchesFields(@NonNull Article article, boolean useGlobalId) {
		boolean res;
        boolean localMatch = (listId == article.listId && sdcId.equals(article.sdcId) && headword.equals(article.headword));
        if (useGlobalId) {
            res = localMatch & (globalArticleId == article.globalArticleId);
        } else {
            res = localMatch;
        }
        return res;
	}

	public final JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("mSdcId", sdcId);
		jsonObject.put("mHeadword", headword);
		jsonObject.put("mSecondTitle", secondTitle);
		jsonObject.put("mListId", listId);
		jsonObject.put("mGlobalArticleId", globalArticleId);
		if (sdcVersion != null) {
			jsonObject.put("mSdcVersion", sdcVersion);
		}
		if (engine != null) {
                    jsonObject.put("mEngine", Base64.encodeToString(engine, Base64.DEFAULT));
                }
		return jsonObject;
	}

    /**
     * Hashes a formatted key; for sdcId "ABCD", no version, list 3 and global 7 the input is
     * "ABCD[null].3.7", since %s prints a null version as null.
     */
    public final String cacheKey() {
        return UrlQuery.md5Hex(String.format("%s[%s].%d.%d", sdcId, sdcVersion, listId, globalArticleId));
    }

	/**
	 * Always includes the global id, unlike sameArticle called with false.
	 */
	@Override
	public boolean equals(Object obj) {
        boolean res;
		if(obj == this) {
            res = true;
        } else {
            res = (obj instanceof Article) && matchesFields((Article) obj, true);
        }

		return res;
	}
	
	@Override
	public int hashCode() {
		return computeHash(true);
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(this.getClass().getName());
		builder.append("[").append(hashCode()).append("]");
		builder.append("{");
		builder.append(" mHeadword : ").append(headword);
		builder.append(" mSecondTitle : ").append(secondTitle);
		builder.append(", mSdcId : ").append(sdcId);
		builder.append(", mListId : ").append(listId);
		builder.append(", mGlobalArticleId : ").append(globalArticleId);
		builder.append("}");
		return builder.toString();
	}
}
