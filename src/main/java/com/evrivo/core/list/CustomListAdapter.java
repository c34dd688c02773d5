/*
 * List adapter for custom word lists that adds an expand or collapse indicator to entries with
 * sub-words. The sub-word state is read from the dictionary for each position. The row count and
 * enabled state also come straight from the dictionary, instead of from the parent's stored count
 * and selection row.
 */
package com.evrivo.core.list;

import android.view.View;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ListSnapshot;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.jni.engine.StatusCodes;

public abstract class CustomListAdapter extends SelectableWordListAdapter
{
    public CustomListAdapter(ActionBarActivity context,final Dictionary dictionary, final int n, final int n2) {
        super(context,dictionary,n,n2,false);
        this.type = SearchType.CUSTOM_LIST;
    }
    
    @Override
    public final void bindHolder(final int n, final ListItemHolder listItemHolder, final WordItem wordItem) {
        super.bindHolder(n, listItemHolder, wordItem);
        // Rows whose layout has no right-hand icon skip the sub-word indicator entirely.
        if (listItemHolder.iconRight != null) {
            final int subWordsState = this.getDictionary().checkSubwordsState(n);
            // StatusCodes.MID shows the expand icon, MAX shows the collapse icon, and any other
            // state hides the icon.
            if (StatusCodes.MID == subWordsState) {
                listItemHolder.iconRight.setVisibility(View.VISIBLE);
                listItemHolder.iconRight.setImageResource(R.drawable.list_sub_words_item_expand);
            }
            else if (StatusCodes.MAX == subWordsState) {
                listItemHolder.iconRight.setVisibility(View.VISIBLE);
                listItemHolder.iconRight.setImageResource(R.drawable.list_sub_words_item_collapse);
            }
            else {
                listItemHolder.iconRight.setVisibility(View.GONE);
            }
        }
    }
    
    public final int getSubwordsState(final int n) {
        final int checkSubwordsState = this.getDictionary().checkSubwordsState(n);
        // An out-of-range state is fatal here, and the exception message carries a text snapshot
        // of the dictionary.
        if (!StatusCodes.isInRange(checkSubwordsState)) {
            throw new IllegalStateException("Error while 'checkSubwordsState' for position [" + n + "]; Dictionary : " + ListSnapshot.of(this.getDictionary()).toString());
        }
        return checkSubwordsState;
    }
    
    public final boolean isExpanded(final int n) {
        return this.getDictionary().hasTranslationIndex(n);
    }
    
    @Override
    public int getCount() {
        // This count ignores the count passed to the constructor and the extra row the parent adds
        // for a selection.
        return this.dictionary.getResultCount();
    }
    
    @Override
    public boolean isEnabled(final int n) {
        // Every row is enabled, which skips the parent's check for text and translations.
        return true;
    }
}
