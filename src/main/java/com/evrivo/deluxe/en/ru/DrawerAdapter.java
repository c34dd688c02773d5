/*
 * Adapts a two-level list of DrawerItem groups and their children to the drawer's expandable list.
 * Each item's Screen type builds its row view, which is then filled with icon, title and content
 * description and styled through DrawerController.styleHeader. Each row gets a state drawable
 * whose colour depends on whether the item is the host's selectedItem. Group and child ids are
 * positions. Lookups by type scan the items list in order.
 */
package com.evrivo.deluxe.en.ru;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class DrawerAdapter extends BaseExpandableListAdapter {


    private LayoutInflater inflater;
    protected DrawerController host;
    /**
     * The caller's list is stored by reference, so later changes to it are seen by the adapter.
     */
    ArrayList<DrawerItem> items = null;
    private Resources resources;

    public DrawerAdapter(DrawerController host, ArrayList<DrawerItem> items) {
        this.host = host;
        // Resources and the inflater both come from host.activity, so it must be set before the
        // adapter is constructed.
        this.resources = host.activity.getResources();
        this.items = items;
        inflater = LayoutInflater.from(host.activity);
    }

    public final DrawerItem getGroupItem(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the position within its group, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        DrawerItem item = getChildItem(groupPosition, childPosition);
        // The value from Screen.getViewType must lie between 0 and getChildTypeCount() minus 1 for
        // the list's view recycling.
        return Screen.getViewType(item.type);
    }

    @Override
    public int getChildTypeCount() {
        return Screen.getViewTypeCount();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        View v;
        DrawerItem item = getChildItem(groupPosition, childPosition);
        // The Screen type creates or reuses the child view, so convertView handling lives in the
        // type rather than here.
        v = item.type.createChildView(inflater, convertView, parent, item);
        CharSequence description = item.type.getContentDescription(item.tag);
        v.setContentDescription(description);
        // The icon is set only when iconRes is non-null.
        if (item.iconRes != null) {
            ImageView icon = (ImageView) v.findViewById(R.id.drawer_child_item_icon);
            icon.setImageResource(item.iconRes);
        }
        TextView title = (TextView) v.findViewById(R.id.drawer_child_item_title);
        // The title is single-line unless it contains a newline; a null title also counts as
        // single-line. For example, "a\nb" is shown on two lines.
        title.setSingleLine(item.title == null || !item.title.toString().contains("\n"));
        title.setText(item.title);
        DrawerController.styleHeader(v, title, host.activity);
        // The selected child gets the selection colour and the others get the child background.
        // The resource id is resolved to a colour before the drawable is made.
        int bg = getChildBackgroundColor(item);
        Drawable bgD = DictionaryUtils.createStateDrawableForStyle(host.activity, resources.getColor(bg),
                SelectorStyle.CHILD_ITEM);
        v.setBackgroundDrawable(bgD);

        return v;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroupItem(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return 0;
    }

    @Override
    public int getGroupTypeCount() {
        return 1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        View v;
        DrawerItem item = getGroupItem(groupPosition);
        v = item.type.createGroupView(inflater, convertView, parent);
        CharSequence description = item.type.getContentDescription(item.tag);
        v.setContentDescription(description);

        if (item.iconRes != null) {
            ImageView icon = (ImageView) v.findViewById(R.id.drawer_group_item_icon);
            icon.setImageResource(item.iconRes);
        }

        TextView title = (TextView) v.findViewById(R.id.drawer_group_item_title);
        title.setText(item.title);

        ImageView arrow = (ImageView) v.findViewById(R.id.arrow);
        // A group without children hides the arrow with INVISIBLE rather than GONE, so the row
        // keeps the arrow's space.
        if (item.children.isEmpty()) {
            arrow.setVisibility(View.INVISIBLE);
        } else {
            // Both the arrow image and its content description follow isExpanded.
            arrow.setImageResource(isExpanded ? R.drawable.drawer_navigation_collapse : R.drawable.drawer_navigation_expand);
            arrow.setContentDescription(isExpanded ? "collapse" : "expand");
            arrow.setVisibility(View.VISIBLE);
        }

        DrawerController.styleHeader(v, title, this.host.activity);

        int bg = getGroupBackgroundColor(item);
        Drawable bgD = DictionaryUtils.createStateDrawable(this.host.activity, resources.getColor(bg));
        v.setBackgroundDrawable(bgD);

        return v;
    }

    /**
     * Checks each group and its direct children, returning at the first match. Grandchildren are
     * not searched.
     */
    public final boolean hasItemOfType(Screen... types) {
        for (DrawerItem item : items) {
            if (Screen.isOneOf(item.type, types))
                return true;
            for (DrawerItem child : item.children) {
                if (Screen.isOneOf(child.type, types))
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // Position of the group with the given type, or -1 if there is none
    int indexOfType(Screen type) {
        // Matches only top-level groups, by identity of the type, so a child's type gives -1.
        // Passing -1 on to getGroupItem throws IndexOutOfBoundsException.
        final int L = items.size();
        for (int k = 0; k < L; k++) {
            DrawerItem item = items.get(k);
            if (item.type == type) return k;
        }
        return -1;
    }

    public final DrawerItem getChildItem(int groupPosition, int childPosition) {
        // Throws IndexOutOfBoundsException when either position is out of range.
        return getGroupItem(groupPosition).children.get(childPosition);
    }

    protected final int getChildBackgroundColor(DrawerItem item) {
        // Selection is checked by identity against host.selectedItem.
        return host.selectedItem == item ? R.color.drawer_list_item_sel_bg : R.color.drawer_item_child_background;
    }

    protected final int getGroupBackgroundColor(DrawerItem item) {
        return host.selectedItem == item ? R.color.drawer_list_item_sel_bg : R.color.drawer_list_bg;
    }

    @Override
    public String toString() {
        // Builds a tree dump used in trySelectChild's error log: the class name, then each group
        // type on its own line, with its children prefixed by " |-- ".
        StringBuilder sb = new StringBuilder(this.getClass().getCanonicalName());
        sb.append("\nitems:");
        for (int k = 0, L = items.size(); k < L; k++) {
            DrawerItem item = items.get(k);
            sb.append("\n ").append(item.type);
            final int J = item.children.size();
            for (int i = 0; i < J; i++) {
                DrawerItem itemChild = item.children.get(i);
                sb.append("\n |-- ").append(itemChild.type);
            }
        }
        return sb.toString();
    }

}
