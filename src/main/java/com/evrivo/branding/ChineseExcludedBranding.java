/*
 * Branding that hides any dictionary whose source language is Chinese and otherwise defers to the
 * base visibility rule. The index is passed through DictionaryUtils.swapBytes and looked up with
 * Language.fromId to find that language.
 */
package com.evrivo.branding;

import com.evrivo.core.Language;
import com.evrivo.deluxe.en.ru.util.DictionaryUtils;

import java.util.HashSet;

/**
 * Branding that hides dictionaries whose language is Chinese.
 */
public final class ChineseExcludedBranding extends BrandSpecs {

    @Override
    public boolean isVisibleAt(int index) {
        HashSet<Object> excludedLanguages = new HashSet<Object>();
        //languages to exclude
        excludedLanguages.add(Language.Chinese.code);

        Language srcLanguage = Language.fromId(DictionaryUtils.swapBytes(index));

        // The check short-circuits, so the base rule runs only for languages that are not
        // excluded.
        return (!excludedLanguages.contains(srcLanguage.code))
                && super.isVisibleAt(index);
    }

}
