package com.evrivo.core.persistent;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/** Provides support for selecting from a flat list of folders. */
public class FolderPickerDialog implements DialogInterface.OnKeyListener, DialogInterface.OnShowListener,
    FolderSelectionListener {

  protected WordItem wordItem;
  protected WordListTable folderStore;
  /**
   * Assigned only in onShow. Methods that touch the dialog must not run before it is shown.
   */
  protected ThemedDialog dialog;

  /**
   * Non-null only while in add mode; cleared on return to mode 0.
   */
  protected NewFolderDialogListener addFolderListener;
  /**
   * Path whose contents are listed; empty means the root. It stays empty unless a subclass changes
   * it.
   */
  protected List<String> folderPath;

  /** 0 while picking a folder, 1 while adding a new one. */
  protected int mode;

  public FolderPickerDialog(WordListTable store, WordItem item) {
    this.folderStore = store;
    this.wordItem = item;
    folderPath = new ArrayList<String>(0);
  }

  /** Leaves the add mode, or dismisses the dialog while picking. */
  void cancel() {
    // Any other mode value is ignored.
    if (mode == 1) {
      // switch to plain from list
      setMode(0, null);
    } else if (mode == 0) {
      // cancel directly
      dialog.dismiss();
    }
  }

  private InputMethodManager getInputMethodManager() {
    return (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  /**
   * The selector must be the first child of the selection frame, as FolderDialogLauncher adds it.
   */
  private FolderSelectorView getFolderList() {
    ViewGroup selectionFrame = (ViewGroup) dialog.findViewById(R.id.selection_control_frame);
    return (FolderSelectorView) selectionFrame.getChildAt(0);
  }

  /**
   * Shows the add folder field. Neutral button.
   */
  protected void confirm() {
    if (mode == 0) {
      // switch to add from list
      setMode(1, null);
    }
  }

  protected final void switchMode(int newMode) {
    setMode(newMode, null);
  }

  /**
   * Sets the dialog state that handles the buttons states and displays the selectors.<br/>
   * The dialog's presumed buttons: negative, neutral, positive.
   */
  protected void setMode(int newMode, String folderNameToSelect) {
    // Mode 0 runs in this order: hide the keyboard, release the add listeners, swap the views,
    // then repopulate. That way a just-created folder appears and can be preselected.
    mode = newMode;
    if (mode == 0) {
      dialog.setTitle(R.string.select_folder);
      View focused = dialog.getCurrentFocus();
      if (null != focused) {
        getInputMethodManager().hideSoftInputFromWindow(focused.getWindowToken(), 0);
      }
      // Cleanup add folder
      if (null != addFolderListener) {
        // Detaches the watcher and editor listener so they stop acting on the now hidden field.
        addFolderListener.cleanup(dialog);
        addFolderListener = null;
      }

      // Adjust UI
      dialog.findViewById(R.id.select_folder).setVisibility(View.VISIBLE);
      dialog.findViewById(R.id.add_folder).setVisibility(View.GONE);
      // Neutral is the only action in mode 0 and positive the only one in mode 1. Negative stays
      // visible in both.
      dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);

      // Adjust the list
      getFolderList().populate(dialog.getContext(), folderStore, folderNameToSelect, folderPath, canGoDeeper());
      dialog.findViewById(R.id.select_folder).requestFocus();
    } else if (mode == 1) {
      dialog.setTitle(R.string.add_folder);

      // Adjust UI
      dialog.findViewById(R.id.select_folder).setVisibility(View.GONE);
      dialog.findViewById(R.id.add_folder).setVisibility(View.VISIBLE);
      dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.GONE);
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);

      // Start with an empty name
      EditText folderNameEditText = NewFolderDialogListener.findNameEditText(dialog);
      // Cleared before the new listener attaches its watcher, so the watcher's first check sees an
      // empty name.
      folderNameEditText.setText("");

      // Init add folder
      addFolderListener =
          new NewFolderDialogListener(folderStore, folderPath);
      if (BrandSpecs.getInstance().isAutoplay()) {
        addFolderListener.setCreatedListener(new FolderAddedNotifier(dialog.getContext()));
      }
      addFolderListener.onShow(dialog);
      folderNameEditText.requestFocus();
      getInputMethodManager().showSoftInput(folderNameEditText, 0);
    }
  }

  /**
   * Saves the entry into the pressed folder.
   */
  @Override
  public boolean onFolderSelected(List<String> folderPath) {
    // If the folder already has the item, a toast shows and the dialog stays open for another
    // pick.
    boolean saved = false;
    Context context = dialog.getContext();
    if (!folderStore.containsItemInFolder(wordItem, folderPath)) {
      saved = folderStore.addWordToList(wordItem, folderPath);
      BrandSpecs.getInstance().onHide(context);
      dialog.dismiss();
    } else {
      ToastUtils.showMessage(context, context.getString(R.string.folder_already_has_entry));
    }
    return saved;
  }

  /** Whether the folder list shows arrows into subfolders. */
  protected boolean canGoDeeper() {
    return false;
  }

  /** Handles the back key like the cancel button. */
  @Override
  public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
    boolean ret = false;
    // Consumes only the back key down event; the up event and other keys pass on.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      cancel();
      ret = true;
    }
    return ret;
  }

  /**
   * Assigns the click listeners on the negative, neutral and positive buttons.
   */
  @Override
  public void onShow(final DialogInterface dialogInterface) {
    // Any other dialog type is ignored and nothing gets wired.
    if (dialogInterface instanceof ThemedDialog) {
      dialog = (ThemedDialog) dialogInterface;
      // These replace the DialogButtonListener set by setButton, so the buttons no longer dismiss
      // on their own.
      dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new CancelClickListener(this));
      dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new BackClickListener(this));
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new OkClickListener(this));
      dialog.setOnKeyListener(this);

      // Push the selected value into the callback
      getFolderList().setOnSelectListener(this);

      // Show the picker
      setMode(0, null);
    }
  }
}
