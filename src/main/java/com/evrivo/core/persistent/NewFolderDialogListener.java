/*
 * Creates a folder under a given path from the name typed into the dialog's new_folder_name field.
 * onShow must run first: it collects the names of the existing subfolders there and attaches a
 * Done handler and a name watcher to the field. onClick then adds the typed name if it is
 * non-empty and not already taken, ignoring case. cleanup detaches the handlers, and an optional
 * callback runs after a successful add.
 */
package com.evrivo.core.persistent;

import android.content.DialogInterface;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.R;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** Creates a folder from the entered name on press. */
final class NewFolderDialogListener implements ThemedDialog.OnClickListener, ThemedDialog.OnShowListener {
  /** Names of the folders that already exist at the path. */
  private Set<String> existingNames;

  /** Watches the entered name while shown. */
  private TextWatcher watcher;
  private WordListTable store;
  /**
   * Path of the parent folder the new folder goes into.
   */
  private List<String> folders;

  /** Gets the callback to issue when the folder is created. */
  private volatile ActionCallback createdListener;
  private final Comparator<String> comparator = new CaseInsensitiveComparator(this);

  public NewFolderDialogListener(WordListTable store, List<String> folders) {
    // Field initializers run before this body, so comparator is already set when the
    // case-insensitive set is built.
    existingNames = new TreeSet<String>(comparator);
    watcher = null;
    this.store = store;
    this.folders = folders;
  }

  /**
   * Returns null when the dialog is not a ThemedDialog or when the field is missing or not an
   * EditText.
   */
  static EditText findNameEditText(DialogInterface dialog) {
    View newFolderNameView = null;
    if (dialog instanceof ThemedDialog) {
      ThemedDialog tempDialog = (ThemedDialog) dialog;
      newFolderNameView = tempDialog.findViewById(R.id.new_folder_name);
    }
    EditText editText = null;
    if (null != newFolderNameView && newFolderNameView instanceof EditText) {
      editText = (EditText) newFolderNameView;
    }
    return editText;
  }

  /**
   * Null when the name field cannot be found; otherwise the current text, which may be empty.
   */
  static String getEnteredName(DialogInterface dialog) {
    String result = null;
    EditText editText = NewFolderDialogListener.findNameEditText(dialog);
    result = null != editText ? editText.getText().toString() : null;
    return result;
  }

  /**
   * Returns this so the call can be chained.
   */
  public final NewFolderDialogListener setCreatedListener(ActionCallback listener) {
    createdListener = listener;
    return this;
  }

  /** Free the listeners tied to the edit text. */
  public final void cleanup(DialogInterface dialog) {
    EditText editText = findNameEditText(dialog);
    if (null != editText) {
      editText.setOnEditorActionListener(null);
      // The watcher is removed only if one was attached, and is then dropped.
      if (null != watcher) {
        editText.removeTextChangedListener(watcher);
        watcher = null;
      }
    }
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int whichButton) {
    String name = getEnteredName(dialogInterface);
    if (name != null) {
      if (store != null) {
        if (folders != null) {
          // A name matching an existing folder in any case, such as "Verbs" against "verbs", is
          // ignored without notice. The callback fires only when the store reports that the add
          // succeeded.
          if (!TextUtils.isEmpty(name) && !existingNames.contains(name)) {
            boolean added = store.addTermToList(name, folders);
            // Read once into a local because the field is volatile and could change between the
            // check and the call.
            ActionCallback listener = createdListener;
            if (added && listener != null) {
              listener.onComplete();
            }
          }
        }
      }
    }
  }

  /** Updates the name list and listens for changing names. */
  @Override
  public final void onShow(DialogInterface dialogInterface) {
    // Folder rows with a non-empty name go into the set; plain words are skipped.
    Cursor folderContents = store.queryFolder(folders);
    if (null != folderContents) {
      folderContents.moveToFirst();
      while (!folderContents.isAfterLast()) {
        ListEntry entry = EntryReader.readEntry(folderContents);
        String item = entry.word;
        if (entry.getType() == ItemType.FOLDER && !TextUtils.isEmpty(item)) {
          existingNames.add(entry.word);
        }
        folderContents.moveToNext();
      }
      DictionaryUtils.closeQuietly(folderContents);
    }

    EditText editText = findNameEditText(dialogInterface);
    // Both handlers need the ThemedDialog, so nothing is attached for other dialog types.
    ThemedDialog dialog = dialogInterface instanceof ThemedDialog ? (ThemedDialog) dialogInterface : null;
    if (null != editText && null != dialog) {
      // Initialize button listeners
      editText.setOnEditorActionListener(new DoneEditorActionListener(dialog));

      // Set up new folder name watcher
      watcher = new NewFolderNameWatcher(dialog, existingNames);
      editText.addTextChangedListener(watcher);
      // Fires the watcher once on the current text so it sees the starting value without waiting
      // for an edit.
      watcher.afterTextChanged(editText.getText());
    }
  }
}
