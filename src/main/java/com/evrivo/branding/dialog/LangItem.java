/*
 * One row of the language list: a header carries only text with lang left null, while a language
 * row carries a Dictionary2 and is ordered by that dictionary's position.
 */
package com.evrivo.branding.dialog;

import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

/** Represents a language in the list.
 */
final class LangItem implements Comparable
{
    public Dictionary2 lang;
    public String text;
    final LangsPictureDictionaryDialog dialog;

    LangItem(LangsPictureDictionaryDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final int compareTo(Object another)
    {
        LangItem other = (LangItem) another;
        // Subtracting positions orders ascending, so a lower position sorts first; both items must
        // have lang set, or this throws NullPointerException.
        return lang.getPosition() - other.lang.getPosition();
    }
}
