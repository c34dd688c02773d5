/*
 * Routes a tap on a drawer child row to that item's type, which runs the action, then invalidates
 * the drawer list and closes the drawer.
 */
package com.evrivo.deluxe.en.ru;

import android.view.View;
import android.widget.ExpandableListView;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {

	final DrawerController drawer;

	ChildClickListener(final DrawerController drawer) {
		this.drawer = drawer;
	}

	@Override
	public final boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition, final long id) {
		final DrawerItem child = this.drawer.adapter.getChildItem(groupPosition, childPosition);
		child.type.handleClick(this.drawer, child);
		this.drawer.notifyAdapterChanged();
        this.drawer.close();
		// True marks the click as consumed.
		return true;
	}

}
