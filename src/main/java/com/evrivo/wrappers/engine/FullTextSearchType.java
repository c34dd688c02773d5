/*
 * Classifies native full-text-search list type codes, which lie between 0x100 and 0x1FF, into
 * kinds of search.
 */
package com.evrivo.wrappers.engine;

import android.util.Log;

public enum FullTextSearchType{
    FullTextSearchBase,
    FullTextSearchHeadword,
    FullTextSearchContent,
    FullTextSearchTranslation,
    FullTextSearchExample,
    FullTextSearchDefinition,
    FullTextSearchPhrase,
    FullTextSearchIdiom,
    FullTextSearchLast,
    FullTextSearchUndefined,
    NotFullTextSearch;

    /**
     * Only the steps of 0x10 from 0x100 to 0x170, plus the upper bound 0x1FF, have named kinds.
     * For example, 0x130 gives FullTextSearchTranslation, while 0x135 is in range but gives
     * FullTextSearchUndefined.
     */
    public static FullTextSearchType fromCode(final int ftsType) {
        FullTextSearchType result;
        // A code outside the range is logged as an error and returns NotFullTextSearch instead of
        // throwing, so a caller gets a distinct marker value.
        if (ftsType < 0x100 || ftsType > 0x1FF) {
            Log.e("shdd", String.format("eWordListTypeFts error. Only FTS list types available (type >= 0x100 && type <= 0x1FF) " +
                    "now type is(hex):%x", ftsType));
            result = NotFullTextSearch;
        } else {
            switch (ftsType) {
                case 0x100:
                    result = FullTextSearchBase;
                    break;
                case 0x110:
                    result = FullTextSearchHeadword;
                    break;
                case 0x120:
                    result = FullTextSearchContent;
                    break;
                case 0x130:
                    result = FullTextSearchTranslation;
                    break;
                case 0x140:
                    result = FullTextSearchExample;
                    break;
                case 0x150:
                    result = FullTextSearchDefinition;
                    break;
                case 0x160:
                    result = FullTextSearchPhrase;
                    break;
                case 0x170:
                    result = FullTextSearchIdiom;
                    break;
                case 0x1FF:
                    result = FullTextSearchLast;
                    break;
                // Reached only for in-range codes that fall between the named steps.
                default:
                    result = FullTextSearchUndefined;
            }
        }
        return result;
    }
}
