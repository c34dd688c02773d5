/*
 * Recolors every drawer row after the base adapter builds it. Each group and child gets a
 * pressed-aware background in the color the base adapter chooses for that item, and its title gets
 * the default text color. Because the background is set on every bind, a recycled view never keeps
 * the color of the item it showed before.
 */
package com.evrivo.branding.drawer;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrivo.branding.DrawerItemStyle;
import com.evrivo.deluxe.en.ru.DrawerAdapter;
import com.evrivo.deluxe.en.ru.DrawerController;
import com.evrivo.deluxe.en.ru.DrawerItem;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

import java.util.ArrayList;

final class MainDrawerAdapter extends DrawerAdapter {
    final MainDrawer drawer;

    MainDrawerAdapter(MainDrawer drawer, DrawerController controller,
            ArrayList<DrawerItem> items) {
        super(controller, items);
        this.drawer = drawer;
    }

    /**
     * resColor is a color resource id resolved through getColor2. The selector comes from
     * DrawerItemStyle, so drawer rows share its pressed color.
     */
    private static void applyItemColors(@NonNull View view, TextView titleTextView, int resColor) {
        final int color = ResourceUtils.getColor2(resColor);
        final int colorText = ResourceUtils.getColorValue("cambridge_text_def_color");
        final Drawable selectorDrawable = DrawerItemStyle.createSelectorDrawable(color);

        view.setBackgroundDrawable(selectorDrawable);

        // A row without a title view keeps its text untouched but still gets its background.
        if (titleTextView != null) {
            titleTextView.setTextColor(colorText);
        }
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View view, ViewGroup parent) {
        final View childView = super.getChildView(groupPosition, childPosition, isLastChild, view, parent);
        final TextView titleTextView = (TextView) childView.findViewById(R.id.drawer_child_item_title);
        final DrawerItem childItem = getChildItem(groupPosition, childPosition);
        int resColor = getChildBackgroundColor(childItem);

        applyItemColors(childView, titleTextView, resColor);

        return childView;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View view,
            ViewGroup parent) {
        final View childView = super.getGroupView(groupPosition, isExpanded, view, parent);
        // Group rows look up the group title id, not the child title id used for child rows.
        final TextView titleTextView = (TextView) childView.findViewById(R.id.drawer_group_item_title);
        final DrawerItem groupItem = getGroupItem(groupPosition);
        int resColor = getGroupBackgroundColor(groupItem);

        applyItemColors(childView, titleTextView, resColor);

        return childView;
    }
}
