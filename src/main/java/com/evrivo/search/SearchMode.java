/*
 * Lists search and input modes, each with a string key and resource ids for its icon, selected
 * icon, title and help text, using -1 where a mode has none. fromKey maps a stored key back to a
 * constant, falling back to a caller-supplied default. getDescription turns the help string into
 * styled text.
 */
package com.evrivo.search;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

public enum SearchMode
{
    HEADWORD("headword", R.drawable.icn_search_headword, R.drawable.icn_search_headword_sel, R.string.search_type_def, R.string.search_help_def),
    FULLTEXT("fulltext", R.drawable.icn_search_fts, R.drawable.icn_search_fts_sel, R.string.search_type_fts, R.string.search_help_fts),
    WILDCARD("wildcard", R.drawable.icn_search_wildcard, R.drawable.icn_search_wildcard_sel, R.string.search_type_wildcard, R.string.search_help_wildcard),
    SIMILAR("similar", R.drawable.icn_search_similar, R.drawable.icn_search_similar_sel, R.string.search_type_similar, R.string.search_help_similar),
    ANAGRAM("anagram", R.drawable.icn_search_anagram, R.drawable.icn_search_anagram_sel, R.string.search_type_anagram, R.string.search_help_anagram),

    /**
     * Differs from HEADWORD only in its key and normal icon: it shares the selected icon and the
     * title and help strings.
     */
    CONTENTS("contents", R.drawable.contents, R.drawable.icn_search_headword_sel,
            R.string.search_type_def, R.string.search_help_def),

    // Special: for picture search
    PICTURE_DICTIONARY_FROM("picture_dictionary_from", -1, -1, -1, -1),
    PICTURE_DICTIONARY_TO("picture_dictionary_to", -1, -1, -1, -1),

    // Special:  By dictionary
    BY_DICTIONARY_FOR_SEARCH_LIST("by_dictionary_for_search_list", -1, -1, -1, -1),

    // Special:  Oxford Grammar
    OXFORD_GRAMMAR("oxford_grammar", -1, -1, -1, -1),

    /**
     * Shares the FULLTEXT icons, but its title and description ids are -1.
     */
    COLLOCATIONS_FTS("collocations_fts", R.drawable.icn_search_fts, R.drawable.icn_search_fts_sel, -1, -1),

    /**
     * For the four input modes from here on, selIconRes is -1.
     */
    VOICE("voice", R.drawable.icn_input_voice, -1, R.string.input_type_voice, R.string.input_help_voice),
    PENREADER("penreader", R.drawable.icn_input_pen, -1, R.string.input_type_penreader, R.string.input_help_penreader),
    BUFFER("buffer", R.drawable.icn_input_buf, -1, R.string.input_type_buffer, R.string.input_help_buffer),
    GOGGLES("goggles", R.drawable.icn_input_goggles, -1, R.string.input_type_goggles, R.string.input_help_goggles),
    ;

    /**
     * Keys are distinct across all constants, so fromKey finds at most one match.
     */
    public final String key;
    public final int iconRes;
    public final int selIconRes;
    public final int titleRes;
    public final int descriptionRes;

    private SearchMode(String key, int iconRes, int selIconRes, int titleRes, int descriptionRes)
    {
        this.key = key;
        this.iconRes = iconRes;
        this.selIconRes = selIconRes;
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
    }

    /**
     * Scans values() in declaration order and returns the matching constant, else sm. A null or
     * unknown key matches nothing, so fromKey(null, HEADWORD) and fromKey("bogus", HEADWORD) both
     * return HEADWORD.
     */
    public static SearchMode fromKey(String key, SearchMode sm)
    {
        for (SearchMode t : SearchMode.values())
        {
            if (t.key.equals(key))
            {
                sm = t;
                break;
            }
        }
        return sm;
    }

    public final Spanned getDescription()
    {
        String s = ResourceUtils.getString2(descriptionRes);
        // On API 21 and later, each '?' in WILDCARD's help is wrapped in zero-width no-break space
        // entities before HTML parsing. For example, "a?c" becomes "a&#xfeff;?&#xfeff;c".
        if (this == WILDCARD && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            s = s.replace("?", "&#xfeff;?&#xfeff;");
        }
        return Html.fromHtml(s);
    }
}
