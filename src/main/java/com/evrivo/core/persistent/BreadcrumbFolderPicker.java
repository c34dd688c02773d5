/*
 * Extends the flat folder picker so the user can walk down nested folders up to a fixed depth,
 * keeping the current location in the inherited folderPath. Picking a folder either descends into
 * it or, at the deepest allowed level, saves the word there. The breadcrumb bar and the back key
 * climb back up, and each move redraws the list through switchMode(0), which repopulates it for
 * the current path.
 */
package com.evrivo.core.persistent;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/** Provides folder selection through walking a folder tree. */
public final class BreadcrumbFolderPicker extends FolderPickerDialog {

  /**
   * Number of folder levels allowed; path lengths are compared against it.
   */
  private final int maxDepth;

  public BreadcrumbFolderPicker(WordListTable store, WordItem item, int maxDepth) {
    super(store, item);
    this.maxDepth = maxDepth;
  }

  /**
   * Adds the word only if that folder lacks it; otherwise it shows a toast and keeps the dialog
   * open. An IllegalStateException from the store counts as not saved, and the finally block still
   * dismisses the dialog.
   */
  private boolean saveEntry(List<String> folderPath) {
    final Context context = dialog.getContext();
    boolean saved = false;
    if (!folderStore.containsItemInFolder(wordItem, folderPath)) {
      try {
        saved = folderStore.addWordToList(wordItem, folderPath);
        BrandSpecs.getInstance().onHide(context);
      } catch (IllegalStateException ise) {
        saved = false;
      } finally {
        dialog.dismiss();
      }
    } else {
      ToastUtils.showMessage(context, context.getString(R.string.folder_already_has_entry));
    }
    return saved;
  }

  /** Steps back one level in the folder path. */
  final void navigateUp() {
    if (!folderPath.isEmpty()) {
      folderPath.remove(folderPath.size() - 1);
    }
    switchMode(0);
  }

  /** Saves the entry into the current folder path. */
  @Override
  protected final void confirm() {
    // In add mode the neutral button is hidden, so this saves only while picking.
    if (mode == 0) {
      saveEntry(folderPath);
    }
  }

  @Override
  protected final void setMode(int mode, String pathToSelect) {
    super.setMode(mode, pathToSelect);
    // At the root the plain title shows. Deeper down, a breadcrumb holding the last folder name
    // replaces it.
    if (this.mode == 0) {
      dialog.findViewById(R.id.title_view).setVisibility(folderPath.isEmpty() ? View.VISIBLE : View.GONE);
      dialog.findViewById(R.id.bread_crumbs_view).setVisibility(
          !folderPath.isEmpty() ? View.VISIBLE : View.GONE);
      ((TextView) dialog.findViewById(R.id.bread_crumbs_text)).setText(folderPath.isEmpty() ? "" : folderPath
          .get(folderPath.size() - 1));
    } else if (this.mode == 1) {
      dialog.findViewById(R.id.title_view).setVisibility(View.VISIBLE);
      dialog.findViewById(R.id.bread_crumbs_view).setVisibility(View.GONE);
    }
  }

  @Override
  public final boolean onFolderSelected(List<String> selection) {
    boolean saved = false;
    final List<String> pathToLeaf = new ArrayList<String>(folderPath);
    if (!selection.isEmpty()) {
      pathToLeaf.add(selection.get(0));
    }
    // An empty selection is the top row, which here opens add mode for the current path.
    if (selection.isEmpty()) {
      switchMode(1);
    } else {
      // With maxDepth 3 and path [A], picking B gives [A, B]; its size 2 is less than 3, so the
      // picker descends. Picking C from [A, B] gives size 3 and saves there.
      if (pathToLeaf.size() < maxDepth) {
        folderPath = pathToLeaf;
        switchMode(0);
      } else {
        saved = saveEntry(pathToLeaf);
      }
    }
    return saved;
  }

  /** Callback so the Folder Selector can use a subdirectory. */
  @Override
  protected final boolean canGoDeeper() {
    // Arrows show only while one more level fits. With maxDepth 3, a path of size 1 gives true and
    // a path of size 2 gives false.
    return folderPath.size() < maxDepth - 1;
  }

  /** Override in order to check the back button against mode. */
  @Override
  public final boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent event) {
    boolean ret = false;
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      // Back climbs one level while inside a folder. At the root or in add mode the base handling
      // applies, which leaves add mode or dismisses the dialog.
      if (mode == 0 && !folderPath.isEmpty()) {
        navigateUp();
        ret = true;
      } else {
        ret = super.onKey(dialogInterface, keyCode, event);
      }
    }
    return ret;
  }

  @Override
  public final void onShow(final DialogInterface dialogInterface) {
    super.onShow(dialogInterface);
    dialog.findViewById(R.id.bread_crumbs_view_clickable).setOnClickListener(new BreadcrumbClickListener(this));
  }
}
