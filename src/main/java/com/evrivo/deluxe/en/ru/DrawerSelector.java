/*
 * Chooses which drawer item to highlight for the hosting activity's current Screen, then expands
 * and selects it in the drawer list. Each entry point reads the type from the activity cast to
 * DrawerHost and finds a matching group or child in the controller's adapter. It stores that item
 * in selectedItem, expands its group and selects the row. The entry points differ in which types
 * map to a group and which to a child, and selectPreferred falls back to selectInitial. A static
 * set of expanded types lets restoreExpandedGroups reopen groups later.
 */
package com.evrivo.deluxe.en.ru;

import android.util.Log;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.catalog2.CatalogFilter;
import com.evrivo.deluxe.en.ru.catalog2.CategoryManager;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

import java.util.HashSet;

public final class DrawerSelector {

    /**
     * Keyed by Screen type rather than position, and static, so it is shared by every controller
     * until an entry is removed.
     */
    static final HashSet<Screen> expandedTypes = new HashSet<Screen>();

    /**
     * Adding a type twice or removing an absent one leaves the set unchanged.
     */
    static void setExpanded(boolean expanded, DrawerItem item) {
        if (expanded) {
            expandedTypes.add(item.type);
        } else {
            expandedTypes.remove(item.type);
        }
    }

    /**
     * Returns true only through the shared tail at the end. FIND_DICTIONARY_STATE without spell
     * check, SETTINGS and WISSENSWERTES select their group but still return false.
     */
    protected static boolean selectInitial(DrawerController d) {
        Screen type = ((DrawerHost) d.activity).getType();
        final DrawerAdapter a = d.adapter;
        if (type == null) {
            d.selectedItem = null;
            return false;
        } else {
            DrawerItem r = null;
            switch (type) {
                case FIND_DICTIONARY_STATE:
                    // When ProductCatalog.allInAppOrFullPack() is true, r stays null and the
                    // method returns false without selecting anything.
                    if (!ProductCatalog.allInAppOrFullPack()) {
                        if (BrandSpecs.getInstance().isSpellCheckOn()) {
                            // With spell check on, the FIND_DICTIONARY child whose tag equals the
                            // current category filter is chosen; if none matches, r stays null.
                            CatalogFilter filter = CategoryManager.getInstance()
                                    .getCategory();
                            // The FIND_DICTIONARY group must exist: a -1 index makes getGroupItem
                            // throw.
                            final int indexA = a.indexOfType(Screen.FIND_DICTIONARY);
                            DrawerItem itemA = a.getGroupItem(indexA);
                            for (int i = 0, L = itemA.children.size(); i < L; i++) {
                                if (filter.equals(itemA.children.get(i).tag)) {
                                    r = a.getChildItem(indexA, i);
                                    break;
                                }
                            }
                        } else {
                            // Without spell check, the FIND_DICTIONARY group itself is selected
                            // and expanded here.
                            r = a.getGroupItem(a.indexOfType(Screen.FIND_DICTIONARY));
                            d.selectedItem = r;
                            int idx = a.indexOfType(r.parent == null ? r.type : r.parent.type);
                            a.host.drawerList.expandGroup(idx);
                            if (r.parent != null)
                                a.host.drawerList.setSelectedChild(idx, r.parent.children.indexOf(r), true);
                            else
                                a.host.drawerList.setSelectedGroup(idx);
                            return false;

                        }
                    }
                    break;
                // MY_DICTIONARIES maps to its own group and goes through the shared tail, which
                // returns true.
                case MY_DICTIONARIES:
                    r = a.getGroupItem(a.indexOfType(type));
                    break;
                case MY_DICTIONARIES_PRODUCT:
                    // The current product is compared by equals against the tags of the
                    // MY_DICTIONARIES children; the first match wins.
                    Dictionary2 product = LaunchApplication.getCurrentProduct();
                    final int indexMyDicts = a.indexOfType(Screen.MY_DICTIONARIES);
                    DrawerItem item = a.getGroupItem(indexMyDicts);
                    for (int i = 0, L = item.children.size(); i < L; i++) {
                        if (product.equals(item.children.get(i).tag)) {
                            r = a.getChildItem(indexMyDicts, i);
                            break;
                        }
                    }
                    break;
                case SETTINGS:
                case WISSENSWERTES:
                    r = a.getGroupItem(a.indexOfType(type));
                    d.selectedItem = r;
                    int idx = a.indexOfType(r.parent == null ? r.type : r.parent.type);
                    a.host.drawerList.expandGroup(idx);
                    if (r.parent != null)
                        a.host.drawerList.setSelectedChild(idx, r.parent.children.indexOf(r), true);
                    else
                        a.host.drawerList.setSelectedGroup(idx);
                    return false;
                default:
                    // Any other type is looked up among the children of every group, taking the
                    // first match in list order. Groups themselves are never matched here.
                    outer:
                    for (DrawerItem group : a.items) {
                        for (DrawerItem child : group.children) {
                            if (child.type == type) {
                                r = child;
                                break outer;
                            }
                        }
                    }
                    break;
            }

            // When nothing matched, the method returns false and leaves the previous selectedItem
            // in place.
            if (r == null) {
                return false;
            }
            d.selectedItem = r;
            // A child is located through its parent's type and its index among its siblings. For
            // example, the third child of the group at position 2 gives expandGroup(2) and then
            // setSelectedChild(2, 2, true).
            int idx = a.indexOfType(r.parent == null ? r.type : r.parent.type);
            a.host.drawerList.expandGroup(idx);
            if (r.parent != null)
                a.host.drawerList.setSelectedChild(idx, r.parent.children.indexOf(r), true);
            else
                a.host.drawerList.setSelectedGroup(idx);
            return true;
        }
    }

    /**
     * Selects only when some child carries the current type; groups are not searched. A null type
     * or no match clears selectedItem and returns false.
     */
    public static boolean selectIfPresent(DrawerController d) {
        Screen type = ((DrawerHost) d.activity).getType();
        final DrawerAdapter a = d.adapter;
        DrawerItem r = null;
        if (type != null) {
            outer:
            for (DrawerItem group : a.items) {
                for (DrawerItem child : group.children) {
                    if (child.type == type) {
                        r = child;
                        break outer;
                    }
                }
            }
        }
        if (r == null) {
            d.selectedItem = null;
            return false;
        } else {
            // For these two types the child found only proves presence; the group of the same type
            // is selected instead.
            switch (type) {
                case MY_DICTIONARIES_PRODUCT:
                case MY_DICTIONARIES_MANAGE:
                    r = a.getGroupItem(a.indexOfType(type));
                    break;
            }
            if (r == null) return false;
            d.selectedItem = r;
            int idx = a.indexOfType(r.parent == null ? r.type : r.parent.type);
            a.host.drawerList.expandGroup(idx);
            if (r.parent != null)
                a.host.drawerList.setSelectedChild(idx, r.parent.children.indexOf(r), true);
            else
                a.host.drawerList.setSelectedGroup(idx);
            return true;
        }
    }

    /**
     * HISTORY, FAVORITES and MY_DICTIONARIES_PRODUCT select the group of that type directly and
     * return true. Every other non-null type is delegated to selectInitial.
     */
    public static boolean selectPreferred(DrawerController d) {
        Screen type = ((DrawerHost) d.activity).getType();
        final DrawerAdapter a = d.adapter;
        if (type == null) {
            d.selectedItem = null;
            return false;
        } else {
            switch (type) {
                case MY_DICTIONARIES_PRODUCT:
                case HISTORY:
                case FAVORITES:
                    DrawerItem r = a.getGroupItem(a.indexOfType(type));
                    d.selectedItem = r;
                    int idx = a.indexOfType(r.parent == null ? r.type : r.parent.type);
                    a.host.drawerList.expandGroup(idx);
                    if (r.parent != null)
                        a.host.drawerList.setSelectedChild(idx, r.parent.children.indexOf(r), true);
                    else
                        a.host.drawerList.setSelectedGroup(idx);
                    return true;
                default:
                    return selectInitial(d);
            }
        }
    }

    public static boolean trySelectChild(DrawerController d) {
        // Returns false without changing the selection while Dialogs.hasPurchaseDialog reports
        // true for the activity.
        if (Dialogs.hasPurchaseDialog(d.activity)) return false;
        Screen type = ((DrawerHost) d.activity).getType();
        final DrawerAdapter a = d.adapter;
        if (type == null) {
            d.selectedItem = null;
            return false;
        } else {
            try {
                DrawerItem r = null;
                // Find the child by type
                outer:
                for (DrawerItem group : a.items) {
                    for (DrawerItem child : group.children) {
                        if (child.type == type) {
                            r = child;
                            break outer;
                        }
                    }
                }
                // The child search above runs for every type, but its result is replaced for the
                // three group-mapped types.
                switch (type) {
                    case MY_DICTIONARIES_PRODUCT:
                    case MY_DICTIONARIES_MANAGE:
                    case INFO_NEWS:
                        int groupPosition = a.indexOfType(type);
                        // A missing group here, or a missing child in the default branch, is
                        // signalled with IllegalStateException. The catch below turns it into a
                        // log entry and a false result.
                        if (groupPosition < 0)
                            throw new IllegalStateException("Group position < 0");
                        r = a.getGroupItem(groupPosition);
                        d.selectedItem = r;
                        groupPosition = a.indexOfType(r.parent == null ? r.type : r.parent.type);
                        a.host.drawerList.expandGroup(groupPosition);
                        if (r.parent != null)
                            a.host.drawerList.setSelectedChild(groupPosition, r.parent.children.indexOf(r), true);
                        else
                            a.host.drawerList.setSelectedGroup(groupPosition);
                        break;
                    default:
                        if (r == null)
                            throw new IllegalStateException("ChildItem == null");
                        d.selectedItem = r;
                        groupPosition = a.indexOfType(r.parent == null ? r.type : r.parent.type);
                        a.host.drawerList.expandGroup(groupPosition);
                        if (r.parent != null)
                            a.host.drawerList.setSelectedChild(groupPosition, r.parent.children.indexOf(r), true);
                        else
                            a.host.drawerList.setSelectedGroup(groupPosition);
                }
                return true;
            } catch (IllegalStateException e) {
                // Logs the type, the activity and the adapter's tree dump, so the log shows what
                // the drawer held when the lookup failed.
                Log.e("shdd", "Select.trySelectOLDAE; type:" + type.toString()
                        + " d.activity:" + d.activity.toString() + " d.adapter:"
                        + d.adapter.toString());
                e.printStackTrace();
                return false;
            }
        }
    }

    // Re-expands the groups whose types were remembered as expanded
    static void restoreExpandedGroups(DrawerController d) {
        // Walks the types in enum order and expands each remembered type that has a group.
        for (Screen type : Screen.values()) {
            if (expandedTypes.contains(type)) {
                int groupPosition = d.adapter.indexOfType(type);
                // Only positions above zero are expanded, so -1 for an absent group is skipped.
                if (groupPosition > 0) {
                    d.drawerList.expandGroup(groupPosition);
                }
            }
        }
    }
}
