/*
 * Saves a word item into a folder, either directly or through a picker dialog shaped by the
 * requested depth. Depth 1 uses the flat FolderPickerDialog and any other nonzero depth uses
 * BreadcrumbFolderPicker. Both get the same content: the folder list inside the selection frame
 * plus a hidden add-folder form. The picker is set as the show listener and takes over the buttons
 * once the dialog appears.
 */
package com.evrivo.core.persistent;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/** Delivers an instance of the FolderPickerDialog from a static context. */
public final class FolderDialogLauncher {
  /** Empty path that stands for the root folder. */
  static List<String> rootPath = new ArrayList<String>(0);

  /**
   * Fills the parent in both directions and is used for every child added to the dialog content.
   */
  private static ViewGroup.LayoutParams layoutParams() {
    return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }

  /**
   * Displays a folder picker.
   * 
   * @param depth The depth in folders to show in an option. 0 for no options, 1 for single level.
   */
  public static void show(Context context, WordListTable store, WordItem item, int depth) {
    // A null item shows nothing.
    if (item != null) {
      // Depth 0 skips the dialog and adds the item through the store directly.
      if (depth == 0) {
        store.addItem(item);
      } else {
        FolderSelectorView folderList;
        final FolderPickerDialog dialog;
        final LinearLayout dialogContentView;
        final String positiveLabel;
        if (depth == 1) {
          // In the flat list the top row is labelled as the root folder, and selecting it files
          // the word there.
          folderList = new FolderListView(context, context.getString(R.string.root_folder));
          dialog = new FolderPickerDialog(store, item);
          View contentLayout = LayoutInflater.from(context).inflate(R.layout.select_folder, null);
          ViewGroup controlFrame = (ViewGroup) contentLayout.findViewById(R.id.selection_control_frame);
          controlFrame.addView(folderList.asView(), layoutParams());
          dialogContentView = new LinearLayout(context);
          dialogContentView.addView(contentLayout, layoutParams());
          dialogContentView.addView(AddFolderDialog.createLayout(context), layoutParams());
          // Starts with the add-folder form hidden, so only the folder list shows at first.
          dialogContentView.getChildAt(1).setVisibility(View.GONE);
          positiveLabel = context.getString(R.string.add_folder);
        } else {
          // In the nested picker the top row is labelled as adding a folder, because
          // BreadcrumbFolderPicker treats an empty selection as the add action.
          folderList = new FolderListView(context, context.getString(R.string.add_folder));
          dialog = new BreadcrumbFolderPicker(store, item, depth);
          View contentLayout = LayoutInflater.from(context).inflate(R.layout.select_folder, null);
          ViewGroup controlFrame = (ViewGroup) contentLayout.findViewById(R.id.selection_control_frame);
          controlFrame.addView(folderList.asView(), layoutParams());
          dialogContentView = new LinearLayout(context);
          dialogContentView.addView(contentLayout, layoutParams());
          dialogContentView.addView(AddFolderDialog.createLayout(context), layoutParams());
          dialogContentView.getChildAt(1).setVisibility(View.GONE);
          positiveLabel = ResourceUtils.getStringValue("save");
        }

        // No listeners are given here: the picker's onShow replaces all three click handlers, and
        // its setMode decides whether neutral or positive is visible. The neutral button carries
        // the mode-specific label, and positive always reads create.
        ThemedDialog ad = new ThemedDialog(context);
        ad.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), null);
        ad.setButton(DialogInterface.BUTTON_NEUTRAL, positiveLabel, null);
        ad.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.create), null);
        ad.setCustomView(dialogContentView);
        ad.setOnShowListener(dialog);
        ad.show();
      }
    }
  }
}
