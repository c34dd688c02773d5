/*
 * Dictionary list adapter that can splice one extra selected match into its rows. Without a
 * selection it shows count dictionary words. With a selection, getCount adds one row, and
 * fetchWord returns the match at getSelectedPosition and shifts later positions down by one so the
 * dictionary indexes still line up. Before reading the dictionary, it reselects its section and
 * compares the dictionary's current path with the one captured at construction.
 */
package com.evrivo.core.list;

import android.view.View;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.MatchResult;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableWordListAdapter extends SizedListAdapter
{
    private MatchResult selection;
    private ArrayList<WordItem> items;
    private List<Integer> dictKeys;
    private int count;
    
    private SelectableWordListAdapter(ActionBarActivity context,final Dictionary dictionary, final int n, final int count) {
        super(context,dictionary,n);
        // The path captured here is compared against the dictionary's current path before each
        // later read.
        this.dictKeys = dictionary.getCurrentPath();
        this.count = count;
        this.type = SearchType.SIMPLE_DICT;
    }
    
    public SelectableWordListAdapter(ActionBarActivity context,final Dictionary dictionary, final int n, final int n2, final boolean ready) {
        this(context, dictionary, n, n2);
        this.setReady(ready);
    }
    
    @Override
    public final WordItem fetchWord(final int n) {
        WordItem wordItem;
        if (this.items != null) {
            wordItem = this.items.get(n);
        }
        else {
            // The section index is set first so every following call reads from this adapter's
            // section.
            this.dictionary.setCurrentListIndex(this.sectionIndex);
            // When a non-null current path differs from the saved one, it is cleared and the saved
            // keys are passed to areListsEnabled; a null current path skips this step.
            if (this.dictionary.getCurrentPath() != null && !this.dictionary.getCurrentPath().equals(this.dictKeys)) {
                this.dictionary.clearCurrentPath();
                final Dictionary dictionary = this.dictionary;
                final List<Integer> dictKeys = this.dictKeys;
                dictionary.areListsEnabled(dictKeys);
            }
            // The match row is spliced in only when a selection exists and either the screen is
            // not fullscreen or the match has at least one word item.
            final boolean b = this.hasSelection() && BrandSpecs.getInstance().isFullscreen() && this.selection.wordItems.length > 0;
            int value;
            if (this.hasSelection() && !BrandSpecs.getInstance().isFullscreen()) {
                value = 1;
            }
            else {
                value = 0;
            }
            if (b || value != 0) {
                // For example, selection index 3 with popup set gives selected position 4:
                // position 4 returns the match, position 6 reads dictionary word 5, and position 2
                // reads word 2.
                final int selectedPosition = this.getSelectedPosition();
                if (n == selectedPosition) {
                    return dictionary.getWordItemForMatch(selection);
                }
                int n2 = n;
                if (n > selectedPosition) {
                    n2 = n - 1;
                }
                wordItem = super.fetchWord(n2);
            }
            else {
                wordItem = super.fetchWord(n);
            }
        }
        return wordItem;
    }
    
    @Override
    public void bindHolder(final int n, final ListItemHolder listItemHolder, final WordItem wordItem) {
        BrandSpecs.getInstance().bindSubtitleItem(listItemHolder, wordItem, this.getAction(), this.dictionary);
    }
    
    public final void setSelection(final MatchResult selection) {
        // Setting a selection notifies the list so the count and rows are rebuilt with the spliced
        // row.
        this.selection = selection;
        this.notifyDataSetChanged();
    }
    
    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row.
        return false;
    }
    
    public final boolean hasSelection() {
        return this.selection != null;
    }
    
    @Override
    public final View newView() {
        return inflater.inflate(R.layout.list_dict_item, null);
    }
    
    public final int getSelectedPosition() {
        // There is no selection when the result is -1; a popup selection sits one row after its
        // match index.
        int index = -1;
        if (this.selection != null) {
            index = this.selection.index;
            if (this.selection.popup) {
                ++index;
            }
        }
        return index;
    }
    
    public final void clearSelection() {
        // Does nothing when there is no selection; otherwise it clears the selection and notifies
        // the list to drop the extra row.
        if (this.hasSelection()) {
            this.selection = null;
            this.notifyDataSetChanged();
        }
    }
    
    @Override
    public int getCount() {
        int n;
        if (this.items != null) {
            n = this.items.size();
        }
        else {
            // The count is the stored count plus one while a selection is set, so 10 words with a
            // selection give 11 rows.
            if (this.selection != null) {
                n = 1;
            }
            else {
                n = 0;
            }
            n += this.count;
        }
        return n;
    }
    
    @Override
    public Object getItem(final int n) {
        return this.fetchWord(n);
    }
    
    @Override
    public boolean isEnabled(final int currentListIndex) {
        // Resyncs the section and path the same way fetchWord does before it checks the row.
        this.dictionary.setCurrentListIndex(this.sectionIndex);
        if (this.dictionary.getCurrentPath() != null && !this.dictionary.getCurrentPath().equals(this.dictKeys)) {
            this.dictionary.clearCurrentPath();
            final Dictionary dictionary = this.dictionary;
            final List<Integer> dictKeys = this.dictKeys;
            dictionary.areListsEnabled(dictKeys);
        }
        final int translationCount = this.dictionary.getTranslationCount(currentListIndex);
        final boolean customList = this.dictionary.isInSearchGroup(currentListIndex);
        // A row is enabled only when the dictionary has text at that index and the entry either
        // has translations or belongs to the search group.
        return this.dictionary.getWordTextAt(currentListIndex) != null && (translationCount > 0 || customList);
    }
}
