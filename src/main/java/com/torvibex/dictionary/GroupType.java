package com.torvibex.dictionary;

/** The kinds of rows of the share screen's drawer. */
enum GroupType {
    MY_DICTIONARIES,
    MY_DICTIONARIES_PRODUCT;

    ShareActivity activity;

    /** Handles a click on a row of this kind; false lets the list expand the group. */
    final boolean handleClick(DrawerGroup group) {
        if (this == MY_DICTIONARIES_PRODUCT && group.product != null) {
            activity.drawerLayout.closeDrawer(activity.drawerList);
            activity.selectedGroup = group;
            activity.drawerAdapter.setSelectedGroup(group);
            activity.showProduct(group.product);
            return true;
        }
        return false;
    }
}
