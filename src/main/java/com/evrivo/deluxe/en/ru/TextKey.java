/*
 * Names the text roles that FontProvider formats and styles, such as news items, article bodies
 * and word entries.
 */
package com.evrivo.deluxe.en.ru;

public enum TextKey {
    ABOUT_BODY,
    NEWS_ITEM,
    NEWS_BODY,
    ARTICLE_BODY,
    ARTICLE_STYLE_INFO,
    ARTICLE_SETTING_PREVIEW,
    FLASHCARDS_FRONT_BODY,
    RESTORE_PURCHASES_FAQ_BODY,
    MANAGE_HOWTO,
    PRODUCT_DESCRIPTION,
    SEARCH_AND_INPUT_DESCRIPTION,
    WORDS_INPUT,
    WORD_ITEM,
    NO_MATCH;

    /**
     * True when this constant is among the given keys. With no arguments it returns false, and
     * NEWS_ITEM.isOneOf(NEWS_ITEM, NEWS_BODY) returns true.
     */
    public boolean isOneOf(TextKey ... keys) {
        for (TextKey key : keys) {
            if (key == this) {
                return true;
            }
        }

        return false;
    }
}
