/*
 * Dispatches a tap on a row of the collocations fragment's list. Custom-list rows open a subword
 * page or uncover a hierarchy level. Suggestion rows from wildcard or spelling searches are copied
 * into the search box. Cached words open their article directly, and other words are loaded first.
 * The checks run in order, so the first one that matches decides.
 */
package com.evrivo.branding.wordsfragments;

import com.evrivo.core.WordItem;
import com.evrivo.core.list.CustomListAdapter;
import com.evrivo.core.list.ItemClickHandler;
import com.evrivo.core.list.SearchType;
import com.evrivo.core.list.SelectionContainer;
import com.evrivo.core.list.WordAdapter;
import com.evrivo.deluxe.en.ru.util.ViewUtils;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.jni.engine.StatusCodes;
import com.evrivo.search.SearchMode;

final class CollocationsItemClickListener implements ItemClickHandler {
    final WordsFragmentCollocations collocations;

    CollocationsItemClickListener(WordsFragmentCollocations collocations) {
        this.collocations = collocations;
    }

    @Override
    public final void onItemClick(SelectionContainer container, int position) {
        WordAdapter adapter = collocations.getAdapter();
        WordItem wordItem = adapter.fetchWord(position);
        if (wordItem != null) {
            if (SearchType.CUSTOM_LIST.equals(adapter.getType())) {
                final int subwordsState = ((CustomListAdapter) adapter).getSubwordsState(position);
                // The expanded state is read before anything changes. At StatusCodes.MIN the page
                // opens only for an expanded row, so a collapsed row in that state does nothing.
                final boolean wasExpanded = ((CustomListAdapter) adapter).isExpanded(position);
                
                if (StatusCodes.MIN == subwordsState) {
                    if (wasExpanded) {
                        collocations.showMashTribPage(wordItem);
                        collocations.selectSubword(position);
                    }
                } else {
                    // Any other subword state uncovers the next hierarchy level and redraws the
                    // list.
                    adapter.getDictionary().uncoverHierarchyLevel(position);
                    adapter.notifyDataSetChanged();
                    AppUtils.hideKeyboard(collocations.searchInput);
                }
            } else if (SearchMode.COLLOCATIONS_FTS == collocations.searchType && SearchType.WILDCARD_SIMILAR_ANAGRAM == adapter.getType()) {
                ViewUtils.setTextKeepCursor(collocations.searchInput, wordItem.getHeadword());
                AppUtils.hideKeyboard(collocations.searchInput);
            } else if (SearchType.FTS.equals(adapter.getType()) && com.evrivo.core.SearchType.SpellingSearch.equals(adapter.getState())) {
                // Spelling suggestion clicked - put it into the search input
                ViewUtils.setTextKeepCursor(collocations.searchInput, wordItem.getHeadword());
                AppUtils.hideKeyboard(collocations.searchInput);
            } else if (wordItem.isCached()) {
                // Cached words are prepared and opened at once. When the breadcrumbs hold a path,
                // the word is marked as not linked before it opens.
                collocations.prepareArticle(wordItem);

                if(collocations.breadCrumbs.hasPath()) {
                    wordItem.setLinked(false);
                }
                collocations.openArticle(wordItem);
            } else {
                // Uncached words go through loadWordItem, and the tapped row is selected.
                collocations.loadWordItem(wordItem);
                collocations.selectPosition(position);
            }
        }
    }
}
