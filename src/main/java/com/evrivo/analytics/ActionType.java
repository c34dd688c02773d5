/*
 * Kinds of user action that deep links are built for, each tied to a schema.org action type URL;
 * SHARE and API both map to SearchAction.
 */
package com.evrivo.analytics;

public enum ActionType {
    VIEW_ARTICLE("http://schema.org/ViewAction"),
    VIEW_DICTIONARY("http://schema.org/ViewAction"),
    FAVOURITES("http://schema.org/BookmarkAction"),
    FLASHCARD("http://schema.org/BookmarkAction"),
    SHARE("http://schema.org/SearchAction"),
    API("http://schema.org/SearchAction");

    private String schemaUrl;

    ActionType(String schemaUrl) {
        this.schemaUrl = schemaUrl;
    }
}
