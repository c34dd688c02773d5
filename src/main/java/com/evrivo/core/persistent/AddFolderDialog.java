/*
 * Builds and shows a standalone themed dialog that asks for a new folder name under a given path.
 * One NewFolderDialogListener is both the Create button's handler and the show listener, so it
 * loads existing names and hooks the name field when the dialog appears.
 */
package com.evrivo.core.persistent;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.R;

import java.util.List;

/** Highest level dialog for adding a folder. */
public final class AddFolderDialog {
  /**
   * Inflated without a parent; FolderDialogLauncher also adds this layout as the hidden second
   * child of its picker content.
   */
  static View createLayout(Context context) {
    return LayoutInflater.from(context).inflate(R.layout.add_folder, null);
  }

  public static void show(final Context context, final WordListTable store, final List<String> folderPath) {
    final ThemedDialog ad = new ThemedDialog(context);

    final NewFolderDialogListener listener = new NewFolderDialogListener(store, folderPath);
    // A notifier to run after creation is attached only when the brand enables autoplay.
    if (BrandSpecs.getInstance().isAutoplay()) {
      listener.setCreatedListener(new FolderAddedNotifier(context));
    }

    ad.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.create), listener);
    ad.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), null);

    // set top level view
    ad.setCustomView(createLayout(context));

    ad.setTitleText(context.getString(R.string.add_folder));

    ad.setOnShowListener(listener);
    ad.show();
  }
}
