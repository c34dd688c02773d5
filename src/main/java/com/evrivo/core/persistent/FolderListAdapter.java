/*
 * Turns folder names into history-style list rows, keeping one ListItemHolder per row view and
 * styling row 0 as the top entry.
 */
package com.evrivo.core.persistent;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evrivo.core.list.ListItemHolder;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.TypefaceApplier;
import com.evrivo.deluxe.en.ru.util.FontManager;

import java.util.List;

/** Displays the list of folders. */
final class FolderListAdapter extends ArrayAdapter<String> {
  /**
   * Whether rows other than the first get a right arrow showing they can be entered.
   */
  private final boolean showArrows;

  public FolderListAdapter(Context context, List<String> folders, boolean showArrows) {
    // The base adapter writes each name into the folder_name view of the list_item_history layout.
    super(context, R.layout.list_item_history, R.id.folder_name, folders);
    this.showArrows = showArrows;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    final Context context = getContext();
    convertView = super.getView(position, convertView, parent);

    // The holder lives in the row's tag, so a recycled row keeps its looked-up views and text
    // sizes.
    ListItemHolder holder = (ListItemHolder) convertView.getTag();
    // Reuse the holder of a recycled view
    if (holder == null) {
      holder = new ListItemHolder(context, convertView);
      holder.applyTextSize();
      convertView.setTag(holder);
    }

    final boolean isTopFolder = position == 0;
    // The plain text view is hidden so only the folder name shows.
    holder.textView.setVisibility(View.GONE);
    holder.folderNameView.setVisibility(View.VISIBLE);

    // Row 0 gets an italic, non-bold typeface and the root icon; other rows are normal weight.
    Typeface tf =
        FontManager.getTypeface(context, false, isTopFolder);
    TypefaceApplier.applyTypefaceStyle(holder.folderNameView, tf,
        isTopFolder ? Typeface.ITALIC : Typeface.NORMAL);

    // --------------------
    // Show the folder icon
    // --------------------
    holder.iconLeft.setVisibility(View.VISIBLE);
    holder.iconLeft.setImageResource(isTopFolder ? R.drawable.icn_gray_folder_root : R.drawable.icn_gray_folder);

    // --------------------
    // Show the arrow into a subfolder
    // --------------------
    if (!isTopFolder && showArrows) {
      holder.iconRight.setVisibility(View.VISIBLE);
      holder.iconRight.setImageResource(R.drawable.icn_gray_arrow_right);
    } else {
      holder.iconRight.setVisibility(View.GONE);
    }
    return convertView;
  }
}
