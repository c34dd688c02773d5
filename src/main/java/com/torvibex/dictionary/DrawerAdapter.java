package com.torvibex.dictionary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.R;

import java.util.ArrayList;

/** The groups and products of the share screen's drawer. */
final class DrawerAdapter extends BaseExpandableListAdapter {
    final ShareActivity activity;
    private final LayoutInflater inflater;
    private final ArrayList<DrawerGroup> groups;
    private DrawerGroup selected;

    DrawerAdapter(Context context, ShareActivity activity, ArrayList<DrawerGroup> groups) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    final int indexOfType(GroupType type) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).type == type) {
                return i;
            }
        }
        return -1;
    }

    final DrawerGroup getGroupAt(int groupPosition) {
        return groups.get(groupPosition);
    }

    final DrawerGroup getChildAt(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    final void setSelectedGroup(DrawerGroup group) {
        selected = group;
        notifyDataSetChanged();
    }

    @Override
    public final int getGroupCount() {
        return groups.size();
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).children.size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return getGroupAt(groupPosition);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return getChildAt(groupPosition, childPosition);
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.mdrawer_list_item_group, parent, false);
        DrawerGroup group = getGroupAt(groupPosition);
        ((ImageView) view.findViewById(R.id.drawer_group_item_icon)).setImageResource(group.iconRes);
        ((TextView) view.findViewById(R.id.drawer_group_item_title)).setText(group.title);
        return view;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.mdrawer_list_item_child, parent, false);
        DrawerGroup child = getChildAt(groupPosition, childPosition);
        ((ImageView) view.findViewById(R.id.drawer_child_item_icon)).setImageResource(child.iconRes);
        ((TextView) view.findViewById(R.id.drawer_child_item_title)).setText(child.title);
        view.setSelected(child == selected);
        return view;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
