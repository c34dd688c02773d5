/*
 * Treats a product as East Asian when its source or target language is in JNIEngine.languages. For
 * such products, the inherited preference check becomes a flag that fires once per name, stored in
 * SharedPreferences, and substitution ids 0 and 1 are returned instead of 0 alone. Archived words
 * are encoded as a headword and subtitle path.
 */
package com.evrivo.branding;

import android.content.SharedPreferences;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Language;
import com.evrivo.core.WordItem;
import com.evrivo.core.persistent.WordListTable;
import com.evrivo.deluxe.en.ru.ThemeSelector;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.wrappers.engine.JNIEngine;

public final class TableEastBranding extends BrandSpecs {
    @Override
    public final boolean isMultiSelect() {
        return true;
    }

    @Override
    public final boolean isFlashcardHidden() {
        return true;
    }

    @Override
    public final boolean isDebugBuild() {
        return true;
    }

    @Override
    public final boolean isPreferenceSet(SharedPreferences prefs, Dictionary2 product, String name) {
        if (!JNIEngine.languages.contains(Language.fromCode(product.langFrom)) &&
                !JNIEngine.languages.contains(Language.fromCode(product.langTo))) {
            return super.isPreferenceSet(prefs, product, name);
        } else {
            // East Asian tables are updated only once per name
            if (!prefs.contains(TABLE_EAST_ALREADY_UPDATED_PREFIX + name)) {
                prefs.edit().putBoolean(TABLE_EAST_ALREADY_UPDATED_PREFIX + name, true).apply();

                return true;
            }

            return false;
        }
    }

    @Override
    public final int[] getSubstitutionIds() {
        // Checks the running product rather than one passed in.
        if (!JNIEngine.languages.contains(Language.fromCode(LaunchApplication.getCurrentProduct().langFrom)) &&
                !JNIEngine.languages.contains(Language.fromCode(LaunchApplication.getCurrentProduct().langTo))) {
            return new int[]{0};
        } else {
            return new int[]{0, 1};
        }
    }

    @Override
    public final ThemeSelector getThemeOverride() {
        return null;
    }

    @Override
    public final String getWordText(WordItem word){
        // An archived word encodes its headword and subtitle together as a path; any other word
        // returns its headword alone.
        if(word.isArchived()){
            String s[] = new String[]{ word.getHeadword(), word.getSubtitle() };
            return WordListTable.encodePath(s);
        }
        else return word.getHeadword();
    }

    private static final String TABLE_EAST_ALREADY_UPDATED_PREFIX = "TABLE_EAST_ALREADY_UPDATED_PREFIX_";
}
