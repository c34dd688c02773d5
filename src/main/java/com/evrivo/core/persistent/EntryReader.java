/*
 * Turns the current row of a word-list cursor into a ListEntry. Rows with folder_flag 0 become
 * HistoryItem objects carrying the branded word styles, and all other rows become FolderEntry
 * objects. The cursor must already be positioned on a row, and it must expose every column read
 * here.
 */
package com.evrivo.core.persistent;

import android.database.Cursor;

import com.evrivo.branding.BrandSpecs;

public final class EntryReader {

	public static ListEntry readEntry(Cursor c) {

        String word = c.getString(c.getColumnIndex("word"));
        String id = c.getString(c.getColumnIndex("_id"));
        long time = c.getLong(c.getColumnIndex("time"));
        int isFolder = c.getInt(c.getColumnIndex("folder_flag"));

        ListEntry result;
        // A folder_flag of 0 marks a word row, so only word rows read the dictionary columns;
        // folder rows keep just id, word and time.
        if (isFolder == 0) {
            String language = c.getString(c.getColumnIndex("language"));
            String path = c.getString(c.getColumnIndex("path"));
            int list = c.getInt(c.getColumnIndex("list"));
            // Reading the id column with getInt would turn NULL into 0, so the NULL case is
            // checked first and kept as a null Integer.
            Integer dicNum = c.isNull(c.getColumnIndex("id")) ?
                    null :  // id column may be NULL
                    c.getInt(c.getColumnIndex("id"));

            byte[] engine = c.getBlob(c.getColumnIndex("engine"));
            String subtitle2 = c.getString(c.getColumnIndex("sort_key"));
            String extras = c.getString(c.getColumnIndex("extras_key"));
            HistoryItem hi = new HistoryItem(id, language,
                    BrandSpecs.getInstance().getCompressedStyle(0, word),
                    path, time, list, dicNum, engine, subtitle2, extras);
            // Slot 0 of the styled word goes into the constructor, and each substitution id then
            // stores its own styled form as an extra.
            for (int i : BrandSpecs.getInstance().getSubstitutionIds()) {
                hi.putExtra(i, BrandSpecs.getInstance().getCompressedStyle(i, word));
            }
            result = hi;
        } else {
            result = new FolderEntry(id, word, time);
        }

        return result;
	}
}
