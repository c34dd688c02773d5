/*
 * Counterpart of the collapse listener: marks the expanded group's DrawerItem as expanded in
 * DrawerSelector, using the adapter currently set on the drawer list.
 */
package com.evrivo.deluxe.en.ru;

import android.widget.ExpandableListView;

final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	final DrawerController drawer;

	GroupExpandListener(final DrawerController drawer) {
		this.drawer = drawer;
	}

	@Override
	public final void onGroupExpand(final int groupPosition) {
		DrawerSelector.setExpanded(true, ((DrawerAdapter) this.drawer.drawerList.getExpandableListAdapter()).getGroupItem(groupPosition));
	}

}
