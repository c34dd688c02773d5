/*
 * Adapter for wildcard, similar and anagram results that loads every result word once at
 * construction and then serves rows from that list. Rows are bound with alternate styling from the
 * brand specs.
 */
package com.evrivo.core.list;

import android.view.View;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;

import java.util.ArrayList;

public abstract class SearchResultsAdapter extends SizedListAdapter
{
    private int count;
    private ArrayList<WordItem> items;
    
    public SearchResultsAdapter(ActionBarActivity context, final Dictionary dictionary, final int n, final int count, final boolean ready) {
        super(context, dictionary,n);
        this.type = SearchType.WILDCARD_SIMILAR_ANAGRAM;
        // The ready flag is set before the loop, so the eager fetches pass it on to the
        // dictionary.
        this.setReady(ready);
        this.count = count;
        // While the list is filling, fetchWord(i) finds i not below the size i and falls back to
        // the dictionary; for example, count 3 gives three dictionary lookups for positions 0, 1
        // and 2.
        if (this.items == null) {
            this.items = new ArrayList<WordItem>(count);
            for (int i = 0; i < count; ++i) {
                this.items.add(this.fetchWord(i));
            }
        }
    }
    
    @Override
    public final WordItem fetchWord(final int n) {
        // Positions past the cached list fall back to a live dictionary lookup.
        return (this.items != null && n < this.items.size()) ? this.items.get(n) : super.fetchWord(n);
    }
    
    @Override
    public final void bindHolder(final int n, final ListItemHolder listItemHolder, final WordItem wordItem) {
        BrandSpecs.getInstance().bindAltItem(listItemHolder, wordItem, this.getAction(), this.dictionary);
    }
    
    @Override
    public final View newView() {
        return inflater.inflate(R.layout.list_item_search, null);
    }
    
    @Override
    public int getCount() {
        int n;
        if (this.items != null) {
            n = this.items.size();
        }
        else {
            n = this.count;
        }
        return n;
    }
    
    @Override
    public Object getItem(final int n) {
        return this.fetchWord(n);
    }
}
