/*
 * Specializes the word-list store for the "favorites" table. It adds a current folder path that
 * add, remove and the membership test work against, and it offers case-insensitive alphabetical or
 * time-based ordering for folder listings. Updates keep a favorite's stored time and extras key.
 */
package com.evrivo.core.persistent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.torvibex.dictionary.SortOrder;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.List;

public class FavoritesTable extends WordListTable {

    /**
     * Empty list stands for the root folder, which resolveFolderId maps to a NULL parent id.
     */
    private List<String> folderPath = new ArrayList<String>(0);

    public FavoritesTable(Context context) {
        super(context, "favorites");
    }

    public static void prepareFavorites(Context activity, DictionaryManager manager, boolean force) {
        WordListTable.prepareDictionary(activity, manager, "favorites", force);
    }

    @Override
    protected final ContentValues buildValues(WordItem w, boolean editing, long timeMs) {
        ContentValues result = super.buildValues(w, editing, timeMs);
        if (editing) {
            // keep the stored time and extras when updating
            result.remove("time");
            result.remove("extras_key");
        }
        return result;
    }

    @Override
    public final Cursor queryFolder(List<String> path) {
        // COLLATE NOCASE makes "apple" and "Apple" sort together rather than by raw character
        // codes.
        return queryWithOrder(path, "word" + " COLLATE NOCASE ASC");
    }

    public final boolean isFavorite(WordItem w) {
        // The match ignores folders, so a word stored in any folder counts as a favorite.
        return existsItem(w);
    }

    /** The folder that {@link #add} and {@link #remove} work in; the root until set. */
    public final void setFolderPath(List<String> path) {
        folderPath = path;
    }

    public final boolean add(WordItem w) {
        // Throws IllegalStateException from resolveFolderId if folderPath names a folder that does
        // not exist.
        return addWordToList(w, folderPath);
    }

    public final boolean remove(WordItem w) {
        return removeItemFromFolder(w, folderPath);
    }

    //convenience method to query favorites db sorted
    public final Cursor queryFavoritesSorted(List<String> path, SortOrder order) {
        String orderBy = null;
        if(order == SortOrder.ALPHABET_SORT_ASC || order == SortOrder.ALPHABET_SORT_DESC){
            // For example, ALPHABET_SORT_DESC gives "word COLLATE NOCASE DESC".
            orderBy = "word" + " COLLATE NOCASE " + (order == SortOrder.ALPHABET_SORT_DESC ? "DESC" : "ASC");
        }
        else if(order == SortOrder.DATE_SORT_ASC || order == SortOrder.DATE_SORT_DESC){
            orderBy = "time" + (order == SortOrder.DATE_SORT_ASC ? " ASC" : " DESC");
        }
        // Any SortOrder other than the four handled ones leaves orderBy null, and the method then
        // returns null instead of a cursor.
        return orderBy == null ? null : queryWithOrder(path, orderBy);
    }

}
