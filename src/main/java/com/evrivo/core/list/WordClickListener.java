/*
 * Row click handler that runs the result action for words that are not archived, and opens
 * archived words through the session instead.
 */
package com.evrivo.core.list;

import android.view.View;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.ResultListener;
import com.evrivo.core.WordItem;

final class WordClickListener implements View.OnClickListener
{
    final WordItem wordItem;
    final ListItemHolder holder;
    final ResultListener action;
    
    WordClickListener(final ListItemHolder holder, final WordItem wordItem, final ResultListener action) {
        this.holder = holder;
        this.wordItem = wordItem;
        this.action = action;
    }
    
    @Override
    public final void onClick(final View view) {
        try {
            if (!this.wordItem.isArchived()) {
                // For a word that is not archived, the holder is passed to the result action
                // instead of the word.
                this.action.onResult(this.holder);
            }
            else {
                LaunchApplication.getInstance().getOrCreateSession().openWord(this.wordItem);
            }
        }
        catch (Exception e) {
            // Any exception, including one from a null action, is printed and swallowed, so a
            // failed click does nothing.
            e.printStackTrace();
        }
    }
}
