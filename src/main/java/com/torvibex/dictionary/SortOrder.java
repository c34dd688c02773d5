/*
 * Four list orders, each carrying a label string and an icon drawable.
 */
package com.torvibex.dictionary;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.R;

public enum SortOrder
{
  ALPHABET_SORT_ASC(R.string.order_alphabet_asc, R.drawable.sort_alph_asc),
  ALPHABET_SORT_DESC(R.string.order_alphabet_desc, R.drawable.sort_alph_desc),
  DATE_SORT_ASC(R.string.order_date_asc, R.drawable.sort_date_asc),
  DATE_SORT_DESC(R.string.order_date_desc, R.drawable.sort_date_desc);

  public final int iconRes, nameRes;

  /**
   * Arguments come name first, then icon, the reverse of the field declaration.
   */
  SortOrder(int nameRes, int iconRes)
  {
    this.nameRes = nameRes;
    this.iconRes = iconRes;
  }

  // Out-of-range values fall back to the brand's default order
  static SortOrder fromOrdinal(int ordinal)
  {
    SortOrder[] sortOrders = values();
    // Example: 1 gives ALPHABET_SORT_DESC; 4 or -1 is out of range and returns the BrandSpecs
    // order.
    return ordinal >= 0 && ordinal < sortOrders.length ? sortOrders[ordinal] : BrandSpecs.getInstance().getSortOrder();
  }
}
