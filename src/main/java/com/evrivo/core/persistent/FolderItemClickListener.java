/*
 * Turns a tap in the folder list into a FolderSelectionListener call.
 */
package com.evrivo.core.persistent;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

final class FolderItemClickListener implements AdapterView.OnItemClickListener {
  final FolderListView folderList;
  final FolderSelectionListener listener;

  FolderItemClickListener(FolderListView folderList, FolderSelectionListener listener) {
    this.folderList = folderList;
    this.listener = listener;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapteredView, View view, int position, long id) {
    // Row 0 is the top entry and maps to the shared empty root path. Any other row becomes a
    // one-element path holding that row's folder name, relative to the current level.
    if (position == 0) {
      listener.onFolderSelected(FolderDialogLauncher.rootPath);
    } else {
      List<String> folderPath = new ArrayList<String>(1);
      folderPath.add((String) folderList.getItemAtPosition(position));
      listener.onFolderSelected(folderPath);
    }
  }
}
