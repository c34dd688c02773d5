/*
 * Adapter that turns rows of a history cursor into word items and binds them into list rows. Each
 * fetch moves the cursor to the position, reads a list entry and converts it. A phrase becomes a
 * phrase item; any other entry becomes a dictionary word with its list, matcher and image key set.
 * Two observers tie cursor changes to the adapter: a content change requeries the cursor, and a
 * data-set change notifies the list. closeCursor detaches both observers and the dictionary
 * listener before it closes the cursor.
 */
package com.evrivo.core.list;

import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ProductType;
import com.evrivo.core.Refreshable;
import com.evrivo.core.ResultListener;
import com.evrivo.core.WordItem;
import com.evrivo.core.persistent.EntryReader;
import com.evrivo.core.persistent.HistoryItem;
import com.evrivo.core.persistent.ItemType;
import com.evrivo.core.persistent.ListEntry;
import com.evrivo.deluxe.en.ru.R;

public class HistoryAdapter extends WordAdapter implements Refreshable
{
    protected final Cursor cursor;
    private DataSetObserver dataObserver;
    private ContentObserver contentObserver;
    public Boolean available;
    
    public HistoryAdapter(ActionBarActivity context, final Dictionary snapshot, final Cursor result) {
        super(context,snapshot);
        dictionary.addListener(this);
        this.cursor = result;
        this.dataObserver = new HistoryDataObserver(this);
        this.cursor.registerDataSetObserver(this.dataObserver);
        this.contentObserver = new HistoryContentObserver(this, new Handler());
        this.cursor.registerContentObserver(this.contentObserver);
        // available holds only when the product is a dictionary, the layout is not split-pane and
        // the dictionary has a language pair, and it is computed once here.
        this.available = (ProductType.current().isDictionary() && !BrandSpecs.getInstance().isSplitPane() && snapshot.hasDictionaryPair());
    }
    
    static WordItem toWordItem(final ListEntry listEntry, final Dictionary dictionary) {
        WordItem word;
        if (listEntry.getType() == ItemType.PHRASE) {
            word = WordItem.createPhrase(listEntry.getWord());
        }
        else {
            // Any entry that is not a phrase is cast to HistoryItem, so other entry types must be
            // history items.
            final HistoryItem historyItem = (HistoryItem)listEntry;
            // The entry's list is made current before either branch queries the dictionary for
            // this word.
            dictionary.setCurrentListIndex(historyItem.getList());
            if (BrandSpecs.getInstance().isFlashcardWord(dictionary, historyItem)) {
                word = dictionary.getWordItemForHistory(historyItem);
            }
            else {
                int list;
                // An entry with a stored language has its list resolved from that language and
                // written back into the entry; otherwise its stored list index is used as is.
                if (historyItem.getLanguage() != null) {
                    list = dictionary.ensureListForText(historyItem.getLanguage());
                    historyItem.setList(list);
                }
                else {
                    list = historyItem.getList();
                }
                (word = new WordItem()).withWord(historyItem.getWord());
                word.setMinIndex(list);
                word.setMatcher(dictionary.getLanguagePairOf(list));
                word.setImageName(historyItem.getExtrasKey());
            }
        }
        return word;
    }
    
    @Override
    public WordItem fetchWord(final int position) {
        // A closed cursor yields null, which matches getCount reporting zero rows.
        if (!this.cursor.isClosed()) {
            this.cursor.moveToPosition(position);
            return toWordItem(EntryReader.readEntry(this.cursor), this.dictionary);
        }
        return null;
    }
    
    @Override
    public final ResultListener getAction() {
        return null;
    }
    
    @Override
    public void bindHolder(final int position, final ListItemHolder holder, final WordItem item) {
        BrandSpecs.getInstance().bindListItem(holder, item, this);
    }
    
    @Override
    public final void refresh() {
        // The cursor field is final and is never reopened, so after a refresh the adapter stays at
        // zero rows.
        closeCursor();
        notifyDataSetChanged();
    }
    
	@Override
	public final View newView() {
		return inflater.inflate(R.layout.list_item_history, null);
	}
    
    protected boolean requery() {
        // A null or closed cursor returns false without requerying.
        return this.cursor != null && !this.cursor.isClosed() && this.cursor.requery();
    }
    
    public final void closeCursor() {
        // The isClosed guard makes a second call do nothing, so the dictionary listener is removed
        // only once.
        if (this.cursor != null && !this.cursor.isClosed()) {
            if (this.dataObserver != null) {
                this.cursor.unregisterDataSetObserver(this.dataObserver);
            }
            if (this.contentObserver != null) {
                this.cursor.unregisterContentObserver(this.contentObserver);
            }
            this.cursor.close();
            this.dictionary.removeListener(this);
        }
    }
    
    @Override
    public int getCount() {
        // A closed cursor reports zero rows, which is the state refresh and closeCursor leave
        // behind.
        return this.cursor.isClosed() ? 0 : this.cursor.getCount();
    }
    
    @Override
    public Object getItem(final int n) {
        return this.fetchWord(n);
    }
}
