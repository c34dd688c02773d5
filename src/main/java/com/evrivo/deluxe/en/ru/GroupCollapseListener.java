/*
 * Records a group's collapse in DrawerSelector, looking the item up through the list's current
 * adapter, which must be a DrawerAdapter for the cast to succeed.
 */
package com.evrivo.deluxe.en.ru;

import android.widget.ExpandableListView;

final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

	final DrawerController drawer;

	GroupCollapseListener(final DrawerController drawer) {
		this.drawer = drawer;
	}

	@Override
	public final void onGroupCollapse(final int groupPosition) {
		DrawerSelector.setExpanded(false, ((DrawerAdapter) this.drawer.drawerList.getExpandableListAdapter()).getGroupItem(groupPosition));
	}

}
