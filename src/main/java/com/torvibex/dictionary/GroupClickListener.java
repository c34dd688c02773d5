package com.torvibex.dictionary;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final ShareActivity activity;

    GroupClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        DrawerGroup group = activity.drawerAdapter.getGroupAt(groupPosition);
        return group.type.handleClick(group);
    }
}
