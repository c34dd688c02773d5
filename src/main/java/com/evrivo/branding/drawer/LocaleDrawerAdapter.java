/*
 * Adapter for the locale drawer that lets each child row's title span several lines, so long child
 * titles are not cut to one line.
 */
package com.evrivo.branding.drawer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.DrawerAdapter;
import com.evrivo.deluxe.en.ru.DrawerController;
import com.evrivo.deluxe.en.ru.DrawerItem;
import com.evrivo.deluxe.en.ru.R;

import java.util.ArrayList;

final class LocaleDrawerAdapter extends DrawerAdapter {
    final LocaleDrawer drawer;

    LocaleDrawerAdapter(LocaleDrawer drawer, DrawerController controller,
            ArrayList<DrawerItem> items) {
        super(controller, items);
        this.drawer = drawer;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View view, ViewGroup parent) {
        final View childView = super.getChildView(groupPosition, childPosition, isLastChild, view, parent);
        final View title = childView.findViewById(R.id.drawer_child_item_title);

        // instanceof is false for null, so it also guards against a missing title view and leaves
        // such rows unchanged.
        if (title instanceof TextView) {
            ((TextView) title).setSingleLine(false);
        }

        return childView;
    }
}
