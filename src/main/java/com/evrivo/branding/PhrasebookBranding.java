/*
 * Configures the phrasebook brand. Words are hidden and lists are picked through a
 * CatalogSelector. Search is wildcard only, with up to 1000 results, no input handlers and no
 * spell check, and search state is kept under phrasebook-prefixed preference keys. The title and
 * subtitle come from the current list's localized texts in the current language. After the
 * inherited phrasebook flag update, the list selection is restored from settings.
 */
package com.evrivo.branding;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LoadCallback;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.CatalogSelector;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.Language;
import com.evrivo.core.PrefsSearchState;
import com.evrivo.core.ProductType;
import com.evrivo.core.SearchState;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordListSelector;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.persistent.restore.ListRestorer;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.search.SearchMode;
import com.evrivo.search.input.InputHandler;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class PhrasebookBranding extends BrandSpecs {
    @Override
    protected final boolean isCustomLayout() {
        return true;
    }

    @Override
    public final boolean isWordHidden(WordItem word) {
        return true;
    }

    @Override
    public final String getDictionaryName(Dictionary dictionary, ActionBarActivity activity) {
        // Uses localized text number 3 of the current list info; a current list must exist,
        // because the result is dereferenced without a check.
        return dictionary.getCurrentListInfo().getLocalizedText(Language.getCurrentId(), 3);
    }

    @Override
    public final String getSubtitle(Dictionary dictionary, ActionBarActivity activity, WordItem item) {
        // Same lookup as the name, but with text number 7.
        return dictionary.getCurrentListInfo().getLocalizedText(Language.getCurrentId(), 7);
    }

    @Override
    public final int getIconSize() {
        return 20;
    }

    @Override
    public final List<SearchMode> getSearchModes(WordsActivity activity) {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove search modes.
        return Arrays.asList(SearchMode.WILDCARD);
    }

    @Override
    public final Boolean isPrimaryCheck() {
        return true;
    }

    @Override
    public final int getMaxResults(WordsActivity activity, SearchMode mode) {
        return 1000;
    }

    @Override
    public final Collection<InputHandler> createWordsBehaviors(WordsActivity activity, WordLookupController lookupController, LoadCallback callback) {
        // An immutable empty list, so the phrasebook words screen gets no input handlers.
        return Collections.emptyList();
    }

    @Override
    public final int getImageSize(Context context, WordItem word, BitmapFactory.Options options) {
        // Words that have path ids get an image size of 0; all other words use the inherited size.
        if (word.hasPathIds()) {
            return 0;
        }

        return super.getImageSize(context, word, options);
    }

    @Override
    public final WordListSelector createExtraPanel(ActionBarActivity activity, DictionaryManager stub) {
        return new CatalogSelector(stub);
    }

    @Override
    public final String getFindDictionaryLabel() {
        return ResourceUtils.getString2(R.string.drawer_item_catalog);
    }

    @Override
    public final void updatePhrasebookFlag(WordLookupController lookupController) {
        super.updatePhrasebookFlag(lookupController);
        // Restoring comes after the inherited flag update and uses the same lookup controller.
        ListRestorer.restoreFromSettings(lookupController);
    }

    @Override
    public final boolean isSpellCheckOn() {
        return false;
    }

    @Override
    public final SearchState createSearchConfig() {
        // The phrasebook-prefixed keys hold the user input, the search type and the full-text tab.
        return new PrefsSearchState("phrasebook:user_input", "phrasebook:search_type", "phrasebook:fts_tab");
    }

    @Override
    public final ProductType getBrandMode(Dictionary2 product) {
        // Returns PHRASEBOOK for every product, whatever its code.
        return ProductType.PHRASEBOOK;
    }
}
