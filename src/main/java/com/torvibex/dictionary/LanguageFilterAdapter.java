/*
 * Backs the history language-filter popup with three labels, source language, both directions and
 * target language, in the order HistoryFilterClickListener maps positions 0, 1 and 2 to filters,
 * and marks the selected position.
 */
package com.torvibex.dictionary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.ArrayList;

final class LanguageFilterAdapter extends BaseAdapter
{
  final HistoryActivity activity;
  Context context;
  LayoutInflater inflater;
  ArrayList<String> items = new ArrayList<>();
  int selectedIndex;

  public LanguageFilterAdapter(HistoryActivity activity, Context context, Dictionary2 dictionary, int selectedIndex)
  {
    this.activity = activity;
    // The label comes from a string resource named lang_ plus the language code, so code en looks
    // up lang_en in the app package; if it is absent getIdentifier returns 0 and getString throws
    // Resources.NotFoundException.
    this.items.add(activity.getResources().getString(activity.getResources().getIdentifier(String.format("lang_%s", new Object[] { dictionary.langFrom }), "string", activity.getPackageName())));
    this.items.add(context.getResources().getString(R.string.both_directions));
    this.items.add(activity.getResources().getString(activity.getResources().getIdentifier(String.format("lang_%s", new Object[] { dictionary.langTo }), "string", activity.getPackageName())));
    this.context = context;
    // The literal is the value of Context.LAYOUT_INFLATER_SERVICE.
    this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
    this.selectedIndex = selectedIndex;
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // Each call inflates a fresh row instead of reusing convertView; the check view is made
    // visible and only the selectedIndex row gets the selected icon.
    convertView = this.inflater.inflate(R.layout.popup_filter_item, parent, false);
    convertView.findViewById(R.id.check).setVisibility(View.VISIBLE);
    ((TextView)convertView.findViewById(R.id.label)).setText((CharSequence)this.items.get(position));
    if (position == this.selectedIndex)
      ((ImageView)convertView.findViewById(R.id.check)).setImageResource(R.drawable.icn_check_sel);
    return convertView;
  }
}
