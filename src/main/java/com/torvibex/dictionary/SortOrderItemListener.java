/*
 * Applies the sort order picked from the filter list. The resolver maps the clicked position to an
 * order, which is stored on the activity and persisted as its ordinal.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.AdapterView;

import com.evrivo.core.Settings2;

final class SortOrderItemListener implements AdapterView.OnItemClickListener {
    final FavoritesActivity activity;
    final FilterSortAdapter resolver;

    SortOrderItemListener(FavoritesActivity activity, FilterSortAdapter resolver) {
        this.activity = activity;
        this.resolver = resolver;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.sortOrder = resolver.getSortOrder(position);

        // Because the ordinal is what gets saved, reordering the enum would change what stored
        // values mean.
        Settings2.getSettings(activity).edit().putInt("favorites_order", activity.sortOrder.ordinal()).apply();

        // Without an adapter the new order is only saved; the label and icon stay unchanged.
        if (activity.adapter != null) {
            activity.adapter.setSortOrder(activity.sortOrder);
            activity.showSortOrderLabel(activity.sortOrder);
            activity.updateFilterIcon();
        }
    }
}
