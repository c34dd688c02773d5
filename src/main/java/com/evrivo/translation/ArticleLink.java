/*
 * Describes a link to a dictionary article by link type, list id, entry id and label, all fixed at
 * construction. A link is built from a word item, from explicit values, or from URI query
 * parameters, read directly or from a URI string stored in a bundle. toString writes the same four
 * keys that fromUri reads.
 */
package com.evrivo.translation;

import android.net.Uri;
import android.os.Bundle;

import com.evrivo.core.WordItem;

/**
 * Article link description encapsulating link's settings.
 *
 */
public final class ArticleLink {

    public final LinkType type;

    public final int listId;

    public final int entryId;

    public final String label;

    /**
     * Makes article link for linking to WordItem. Not expected to be used for link types other than ARTICLE.
     */
    public ArticleLink(final WordItem item) {
        type = LinkType.ARTICLE;
        // The word item's min index, offset and phonetic text fill the list id, entry id and
        // label.
        listId = item.getMinIndex();
        entryId = item.getOffset();
        label = item.getPhonetic();
    }

    public ArticleLink(final LinkType type, final int listId, final int entryId, final String label) {
        this.type = type;
        this.listId = listId;
        this.entryId = entryId;
        this.label = label;
    }

    /**
     * Returns null when type is missing or not a LinkType name, or when either id is missing or
     * not an integer; a missing label stays null.
     */
    public static ArticleLink fromUri(final Uri uri) {
        String type = uri.getQueryParameter("type");
        String listId = uri.getQueryParameter("listId");
        String entryId = uri.getQueryParameter("entryId");
        String label = uri.getQueryParameter("label");
        try {
            return new ArticleLink(LinkType.valueOf(type), Integer.parseInt(listId), Integer.parseInt(entryId),
                    label);
        } catch (IllegalArgumentException iae) {
            return null;
        } catch (NullPointerException npe) {
            return null;
        }
    }

    public static ArticleLink fromBundle(final Bundle bundle) {
        try {
            return fromUri(Uri.parse(bundle.getString("KEY_BUNDLE_URI_LINK")));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return String.format("type=%s&listId=%d&entryId=%d&label=%s", type.toString(), listId, entryId, label);
    }
}
