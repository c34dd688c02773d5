/*
 * Lists every SortOrder as rows of a popup and marks the one passed at construction with the
 * selected check icon.
 */
package com.torvibex.dictionary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.R;

final class FilterSortAdapter extends ArrayAdapter
{
  final FavoritesActivity activity;
  LayoutInflater inflater;
  int selectedIndex;

  FilterSortAdapter(FavoritesActivity activity, Context context, SortOrder sortOrder)
  {
    // Resource id 0 is passed because getView inflates its own row layout; the items are
    // SortOrder.values(), so a row's position equals its constant's ordinal.
    super(context, 0, SortOrder.values());
    this.activity = activity;
    this.inflater = ((LayoutInflater)context.getSystemService("layout_inflater"));
    this.selectedIndex = sortOrder.ordinal();
  }

  public final SortOrder getSortOrder(int position)
  {
    return (SortOrder)super.getItem(position);
  }

  @Override
  public final Object getItem(int position)
  {
    return getSortOrder(position);
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    convertView = this.inflater.inflate(R.layout.popup_filter_item, parent, false);
    convertView.findViewById(R.id.check).setVisibility(View.VISIBLE);
    ((TextView)convertView.findViewById(R.id.label)).setText(getSortOrder(position).nameRes);
    // Rows are matched by ordinal: DATE_SORT_ASC has ordinal 2, so the third row gets the selected
    // icon.
    if (position == this.selectedIndex)
      ((ImageView)convertView.findViewById(R.id.check)).setImageResource(R.drawable.icn_check_sel);
    return convertView;
  }
}
