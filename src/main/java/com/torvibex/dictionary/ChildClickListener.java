package com.torvibex.dictionary;

import android.view.View;
import android.widget.ExpandableListView;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final ShareActivity activity;

    ChildClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        DrawerGroup child = activity.drawerAdapter.getChildAt(groupPosition, childPosition);
        return child.type.handleClick(child);
    }
}
