/*
 * Routes a tap on a row of the Cambridge fragment's word list to an action chosen by the adapter's
 * search type. Custom-list rows either open the subword's page or uncover one hierarchy level.
 * Other rows load the headword's translation. In a simple-dictionary list, a tap on the row that
 * is already selected also fills the search box and clears the selection. Each of these paths
 * hides the soft keyboard at the end.
 */
package com.evrivo.branding.wordsfragments;

import com.evrivo.core.WordItem;
import com.evrivo.core.list.CustomListAdapter;
import com.evrivo.core.list.ItemClickHandler;
import com.evrivo.core.list.SearchType;
import com.evrivo.core.list.SelectableWordListAdapter;
import com.evrivo.core.list.SelectionContainer;
import com.evrivo.core.list.WordAdapter;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.jni.engine.StatusCodes;

final class CambridgeItemClickListener implements ItemClickHandler {
    final WordsFragmentCambridgeRuPlTr fragment;

    CambridgeItemClickListener(WordsFragmentCambridgeRuPlTr fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(SelectionContainer container, int position) {
        WordAdapter adapter = fragment.getAdapter();
        WordItem wordItem = adapter.fetchWord(position);

        // If fetchWord returns null, the tap is ignored.
        if (wordItem != null) {
            if (SearchType.CUSTOM_LIST.equals(adapter.getType())) {
                // The cast assumes that custom-list adapters are CustomListAdapter instances. When
                // the state equals StatusCodes.MIN, the row's page is shown and the row is
                // selected. Any other state uncovers the next hierarchy level and redraws the
                // list.
                int callRez = ((CustomListAdapter)adapter).getSubwordsState(position);
                if (StatusCodes.MIN == callRez) {
                    fragment.showMashTribPage(wordItem);
                    fragment.selectSubword(position);
                } else {
                    adapter.getDictionary().uncoverHierarchyLevel(position);
                    // Redraws the list after the dictionary's hierarchy has changed.
                    adapter.notifyDataSetChanged();
                    AppUtils.hideKeyboard(fragment.searchInput);
                }
            } else {
                String headword = wordItem.getHeadword();
                final boolean selected;
                if (SearchType.SIMPLE_DICT.equals(adapter.getType())) {
                    SelectableWordListAdapter selectableAdapter = ((SelectableWordListAdapter)adapter);
                    // A row counts as selected only when three things hold: the adapter has a
                    // selection, that selection is this position, and the word has a data source.
                    // For example, tapping row 3 while row 3 is selected and its source is set
                    // takes the selected branch.
                    selected = selectableAdapter.hasSelection() && position == selectableAdapter.getSelectedPosition()
                    && wordItem.getDataSource() != null;
                } else {
                    selected = false;
                }

                if (selected) {
                    // Selected branch: the headword is copied into the search box and the
                    // selection is dropped before the redraw, so the row no longer appears
                    // highlighted.
                    fragment.setSearchText(headword);
                    if (SearchType.SIMPLE_DICT.equals(adapter.getType())) {
                        SelectableWordListAdapter selectableAdapter = ((SelectableWordListAdapter)adapter);
                        if (selectableAdapter.hasSelection()) {
                            selectableAdapter.clearSelection();
                        }
                    }

                    adapter.notifyDataSetChanged();
                    fragment.showWordOfDay();
                    fragment.showTranslation(headword);
                    AppUtils.hideKeyboard(fragment.searchInput);
                } else {
                    // Unselected taps: full-text results copy the headword into the search box,
                    // other types show the word of the day, and both then load the translation.
                    if (SearchType.FTS.equals(adapter.getType())) {
                        fragment.setSearchText(headword);
                    } else {
                        fragment.showWordOfDay();
                    }
                    fragment.showTranslation(headword);
                    AppUtils.hideKeyboard(fragment.searchInput);
                }
            }
        }
    }
}
