/*
 * A plain ListView that lists the subfolders at a given path, with a fixed first entry named by
 * rootName on top.
 */
package com.evrivo.core.persistent;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.evrivo.deluxe.en.ru.DictionaryUtils;

import java.util.ArrayList;
import java.util.List;

/** Displays the list of folders. */
final class FolderListView extends ListView implements FolderSelectorView {
  private String rootName;

  public FolderListView(Context context, String rootName) {
    super(context);
    this.rootName = rootName;
  }

  @Override
  public final View asView() {
    return this;
  }

  @Override
  public final void populate(Context context, WordListTable store, String pathToSelect, List<String> folderPath,
      boolean showArrows) {
    Cursor folderContents = store.queryFolder(folderPath);
    // One slot for the top entry plus one for each row the query returned; a null cursor leaves
    // only the top entry.
    int entryCount = 1;
    if (null != folderContents) {
      entryCount += folderContents.getCount();
    }
    List<String> folders = new ArrayList<String>(entryCount);

    // Add on the top
    folders.add(rootName);

    // Fill in the remaining ones
    if (null != folderContents) {
      folderContents.moveToFirst();
      while (!folderContents.isAfterLast()) {
        ListEntry entry = EntryReader.readEntry(folderContents);
        String item = entry.word;
        // Only folder-type rows with a non-empty name are listed, so words stored in the folder
        // are skipped.
        if (entry.getType() == ItemType.FOLDER && !TextUtils.isEmpty(item)) {
          folders.add(entry.word);
        }
        folderContents.moveToNext();
      }
    }
    // The cursor is closed once the names are read.
    DictionaryUtils.closeQuietly(folderContents);
    FolderListAdapter listAdapter = new FolderListAdapter(context, folders, showArrows);
    setAdapter(listAdapter);
    // Select the name that was passed in
    if (!TextUtils.isEmpty(pathToSelect)) {
      // getPosition gives -1 for a name not in the list, and the bounds check then skips the
      // selection. OkClickListener passes a just-entered folder name here.
      int i = listAdapter.getPosition(pathToSelect);
      if (i >= 0 && i < listAdapter.getCount()) {
        setSelection(i);
      }
    }
  }

  @Override
  public final void setOnSelectListener(FolderSelectionListener listener) {
    // Passing null clears the item click handler.
    setOnItemClickListener(null != listener ? new FolderItemClickListener(this, listener) : null);
  }
}
