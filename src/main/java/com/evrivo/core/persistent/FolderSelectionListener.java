package com.evrivo.core.persistent;

import java.util.List;

/** Default listener for folder list views. */
public interface FolderSelectionListener {
  /**
   * Called with the selected folder.
   * 
   * @param selection The folder at the given level; empty if the root is selected.
   * @return True if the entry was saved.
   */
  boolean onFolderSelected(List<String> selection);
}
