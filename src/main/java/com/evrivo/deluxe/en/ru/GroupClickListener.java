/*
 * Dispatches a tap on a drawer group to its item type. A group without children also closes the
 * drawer and consumes the click; a group with children returns false so the list performs its
 * default expand or collapse.
 */
package com.evrivo.deluxe.en.ru;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickListener implements ExpandableListView.OnGroupClickListener {

	final DrawerController drawer;

	GroupClickListener(final DrawerController drawer) {
		this.drawer = drawer;
	}

	@Override
	public final boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
		final DrawerItem drawerItem = this.drawer.adapter.getGroupItem(groupPosition);
		drawerItem.type.handleClick(this.drawer, drawerItem);
		boolean handled = false;
		if (drawerItem.children.isEmpty()) {
			this.drawer.close();
			handled = true;
		}
		return handled;
	}

}
