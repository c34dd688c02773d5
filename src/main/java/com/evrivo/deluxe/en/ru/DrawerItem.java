/*
 * A node of the drawer's two-level tree: a Screen type with an optional icon, title, flags and
 * tag, plus an ordered list of children. The add and insert methods set each child's parent link
 * back to this node, and all of them return this for chaining.
 */
package com.evrivo.deluxe.en.ru;

import java.util.ArrayList;
import java.util.Collection;

public final class DrawerItem {

    public final Screen type;
    public final Integer iconRes;
    public final CharSequence title;
    public DrawerItem parent;
    public final int flags;
    ArrayList<DrawerItem> children;
    Object tag;

    public DrawerItem(Screen type) {
        this(type, null);
    }

    public DrawerItem(Screen type, Integer iconRes, CharSequence title) {
        // A null title is replaced by the type's own title, requested with a one-element array
        // holding null.
        this(type, iconRes, title != null ? title : type.getTitle(new Object[]{null}), 0);
    }

    public DrawerItem(Screen type, Integer iconRes, CharSequence title, int flags) {
        this.type = type;
        this.iconRes = iconRes;
        this.title = title;
        this.children = new ArrayList<DrawerItem>();
        this.flags = flags;
    }

    public DrawerItem(Screen type, Object tag) {
        // The icon and title are derived from the tag by the Screen type. The tag itself is stored
        // after the delegated constructor returns.
        this(type, type.getIcon(new Object[]{tag}), type.getTitle(tag), 0);
        this.tag = tag;
    }

    public final DrawerItem addChild(DrawerItem item) {
        children.add(item);
        // The parent link lets DrawerSelector find a selected child's group and its index among
        // its siblings.
        item.parent = this;
        return this;
    }

    public final DrawerItem addChildren(Collection<DrawerItem> items) {
        // Children are appended in the collection's iteration order. An item that already has a
        // parent is re-parented but stays in its old parent's list.
        children.addAll(items);
        for (DrawerItem item : items) {
            item.parent = this;
        }
        return this;
    }

    public final boolean hasChildren() {
        return children.size() > 0;
    }

    public final DrawerItem insertChild(int idx, DrawerItem item) {
        children.add(idx, item);
        item.parent = this;
        return this;
    }

    public final Object getTag() {
        return tag;
    }

    public final DrawerItem setTag(Object tag) {
        this.tag = tag;
        return this;
    }
}
