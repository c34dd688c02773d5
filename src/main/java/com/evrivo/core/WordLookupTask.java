/*
 * Runnable that prepares the translator for a word item, selects the item's list in the dictionary
 * and starts translating one position. The position is the match result's position when it
 * applies; otherwise it is the item's list id, after the lists on the path to the item's offset
 * are enabled again.
 */
package com.evrivo.core;

import com.evrivo.translation.TranslationView;

import java.util.LinkedList;

final class WordLookupTask implements Runnable {

    final WordLookupController owner;
    final WordItem item;
    final Dictionary dictionary;
    final TranslationView callback;

    WordLookupTask(WordLookupController owner, WordItem wordItem, Dictionary dic, TranslationView layout) {
        this.owner = owner;
        this.item = wordItem;
        this.dictionary = dic;
        this.callback = layout;
    }

    @Override
    public final void run() {

        MatchResult data = item.getDataSource();

        owner.translator.prepareWord(dictionary, item);
        // The list is selected and the current path cleared before the position is chosen, so the
        // later areListsEnabled call starts from an empty path.
        dictionary.setCurrentListIndex(item.getMinIndex());
        int position;

        dictionary.clearCurrentPath();

        // use the matched position unless the item is pinned or came from a popup
        if (!item.isPinned() && data != null && data.position != -1 && !data.popup) {
            // Used only when the item is not pinned, a match result exists with a linked position,
            // and that result was not a popup.
            position = data.position;
        } else {
            position = item.getListId();
            LinkedList<Integer> path = dictionary.getPathForIndex(item
                    .getOffset());
            // Enables every list on the path except the last one; a path of one element or none
            // enables nothing. Example: the path [2, 7, 15] enables [2, 7].
            if (path.size() > 1)
                dictionary.areListsEnabled(path.subList(0,
                        path.size() - 1));

        }

        // busy is set before translating. On failure, the exception is printed and the view's
        // holding-busy flag is cleared.
        owner.busy = true;
        try {
            dictionary.translateWordIndex(position);
        } catch (Exception e) {
            e.printStackTrace();
            callback.setHoldingBusy(false);
        }
    }
}
