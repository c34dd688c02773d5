/*
 * Caches the views of one list row, found by id in an inflated row layout, so adapters can keep
 * them in the row's tag and reuse them. The constructor looks up each text view and applies the
 * word-item font to every one the layout has. applyTextSize then sizes them from the shared text
 * scale setting, and bind wires the sound view to a click listener for one word.
 */
package com.evrivo.core.list;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.core.ResultListener;
import com.evrivo.core.Settings2;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.FontProvider;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.TextKey;
import com.evrivo.deluxe.en.ru.TypefaceApplier;
import com.evrivo.deluxe.en.ru.util.FontManager;

public class ListItemHolder {

  /**
   * Every text view the constructor looked up, in a fixed order. An entry is null where the layout
   * lacks that id, and the array stays null after the no-argument constructor.
   */
  protected TextView[] textViews;
  /**
   * Set by bind from whether the word item is collapsed.
   */
  public boolean selectable = false;

  public TextView textView;
  public TextView text1View;
  public TextView text2View;
  public TextView text3View;
  public TextView folderNameView;
  public TextView pathView;
  public LinearLayout parentLayout;

  public View soundView;

  public ImageView iconLeft;
  public ImageView iconRight;
  public ImageView iconTop;

  /**
   * bind skips all of its wiring when this is -1.
   */
  public int position;
  public com.evrivo.core.LanguagePair owner;
  public int count;

  public ListItemHolder() {
  }

  public ListItemHolder(Context context, View view) {
    pathView = (TextView) view.findViewById(R.id.path);
    textView = (TextView) view.findViewById(R.id.text);
    text1View = (TextView) view.findViewById(R.id.text1);
    text2View = (TextView) view.findViewById(R.id.text2);
    text3View = (TextView) view.findViewById(R.id.text3);
    folderNameView = (TextView) view.findViewById(R.id.folder_name);

    textViews = new TextView[] {
        pathView,
        textView,
        text1View,
        text2View,
        text3View,
        folderNameView,
    };
    // findViewById gives null for ids the row layout lacks, so those views are skipped.
    for (TextView tv : textViews) {
      if (tv != null) {
        applyTypeface(context, tv);
      }
    }

    soundView = view.findViewById(R.id.sound);

    iconLeft = (ImageView) view.findViewById(R.id.icon_left);
    iconRight = (ImageView) view.findViewById(R.id.icon_right);
    iconTop = (ImageView) view.findViewById(R.id.icon_top);

    parentLayout = (LinearLayout) view.findViewById(R.id.parent);
  }

  /**
   * Uses the font provider for word items when it supports them. Otherwise it keeps the view's
   * current bold and italic flags and swaps in the matching FontManager typeface; a view with no
   * typeface counts as normal.
   */
  public static void applyTypeface(Context context, TextView view) {
    if (FontProvider.isSupported(TextKey.WORD_ITEM)) {
      FontProvider.display(TextKey.WORD_ITEM, view);
      return;
    }
    Typeface typeface = view.getTypeface();
    int style = typeface != null ? typeface.getStyle() : Typeface.NORMAL;
    // BOLD_ITALIC sets both flags, so a bold-italic view asks FontManager for bold=true and
    // italic=true.
    boolean bold = (style == Typeface.BOLD) || (style == Typeface.BOLD_ITALIC);
    boolean italic = (style == Typeface.ITALIC) || (style == Typeface.BOLD_ITALIC);
    TypefaceApplier.applyTypefaceStyle(view, FontManager.getTypeface(context, bold, italic), style);
  }

  /**
   * The main text and the folder name get the full text scale, the three secondary texts get 3
   * less, and the path gets 6 less. For example, a scale of 18 gives 18, 15 and 12.
   */
  public void applyTextSize() {
    for (TextView tv : textViews) {
      if (tv != null) {
        tv.setTextSize(tv == textView || tv == folderNameView ? Settings2.getTextScale()
            : Settings2.getTextScale() - (tv == pathView ? 6 : 3));
      }
    }
  }

  /**
   * When the position is not -1, marks the row selectable if the item is collapsed. It also makes
   * the sound view non-focusable and gives it a WordClickListener bound to this holder, the item
   * and the result listener.
   */
  public final void bind(ResultListener resultListener, WordItem item) {
    if (-1 != position) {
      selectable = item.isCollapsed();
      soundView.setFocusable(false);
      soundView.setOnClickListener(new WordClickListener(this, item, resultListener));
    }
  }

}
