/*
 * Lists catalog items inside a dialog, one row for each item with its icon and localized name.
 * Rows are inflated with the activity's inflater and reused when the list passes back a view, so
 * getView resets both the icon and the name on every call.
 */
package com.evrivo.deluxe.en.ru.ivs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.List;

final class CatalogItemAdapter extends ArrayAdapter<Dictionary2> {
  private LayoutInflater inflater;
  final UnavailableProductsDialog owner;
  final ActionBarActivity activity;

  CatalogItemAdapter(UnavailableProductsDialog owner, Context context, List objects, ActionBarActivity activity) {
    super(context, R.layout.mcatalog_item_in_purchase_dialog, objects);
    this.owner = owner;
    this.activity = activity;

    inflater = activity.getLayoutInflater();
  }

  /**
   * Every row reports itself disabled, so items can't be clicked or selected.
   */
  public final boolean isEnabled(int position) {
    return false;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    // Only a null convertView is inflated; a recycled row already has the layout. Passing false
    // uses the parent for layout parameters without adding the row to it.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.mcatalog_item_in_purchase_dialog, parent, false);
    }

    Dictionary2 dictionary = getItem(position);

    // icon
    ((ImageView)convertView.findViewById(R.id.icon)).setImageResource(
            dictionary.getIconResource(activity.getResources(), activity.getPackageName()));

    // name
    ((TextView)convertView.findViewById(R.id.name)).setText(dictionary.localizeText("<br/>", true));

    return convertView;
  }
}
