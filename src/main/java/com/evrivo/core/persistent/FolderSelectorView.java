package com.evrivo.core.persistent;

import android.content.Context;
import android.view.View;

import java.util.List;

/** A special selector for the tree of folders. */
interface FolderSelectorView {
  /** @return folder selector as an Android UI widget. */
  View asView();

  /**
   * Gets all of the folders at the specified location into a view.
   * 
   * @param context
   * @param store Folder table.
   * @param pathToSelect The initial folder to select.
   * @param folderPath The folder to retrieve from.
   * @param showArrows Whether or not to show forwarding arrows on the folders.
   */
  void populate(Context context, WordListTable store, String pathToSelect, List<String> folderPath, boolean showArrows);

  /**
   * Sets on folder selection listener.
   * 
   * @param listener Generic listener to root path or a folder.
   */
  void setOnSelectListener(FolderSelectionListener listener);
}
