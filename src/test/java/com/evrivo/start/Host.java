package com.evrivo.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.evrivo.deluxe.en.ru.DrawerController;
import com.evrivo.deluxe.en.ru.DrawerItem;
import com.evrivo.deluxe.en.ru.Screen;
import com.torvibex.MainNavDrawerActivity;

import org.robolectric.RuntimeEnvironment;

/** The host's part that Robolectric leaves out: an installed package is signed; a drawer's slide ends. */
public final class Host {

	public static void prepare() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.signatures = new Signature[] { new Signature("00") };
	}

	/** Opens the screen's drawer, clicks the entry of that kind, lets the drawer close; returns what that started. */
	public static Intent fromDrawer(MainNavDrawerActivity activity, Screen entry) {
		DrawerController drawer = activity.getDrawerController();
		drawer.drawerLayout.openDrawer(drawer.drawerList, false);
		ExpandableListAdapter items = drawer.drawerList.getExpandableListAdapter();
		for (int group = 0; group < items.getGroupCount(); group++) {
			for (int child = -1; child < items.getChildrenCount(group); child++) { // -1: the group's own entry
				if (((DrawerItem) (child < 0 ? items.getGroup(group) : items.getChild(group, child))).type == entry) {
					drawer.drawerList.expandGroup(group);
					drawer.drawerList.performItemClick(null, drawer.drawerList.getFlatListPosition(child < 0
							? ExpandableListView.getPackedPositionForGroup(group) : ExpandableListView.getPackedPositionForChild(group, child)), 0);
					drawer.drawerLayout.closeDrawer(drawer.drawerList, false);
					return shadowOf(activity).getNextStartedActivity();
				}
			}
		}
		throw new AssertionError(entry + " is not in the drawer");
	}
}
