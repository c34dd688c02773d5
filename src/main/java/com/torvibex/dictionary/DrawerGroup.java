package com.torvibex.dictionary;

import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.ArrayList;
import java.util.List;

/** A row of the share screen's drawer: a group or one of its products. */
final class DrawerGroup {
    final GroupType type;
    final int iconRes;
    final CharSequence title;
    final List<DrawerGroup> children = new ArrayList<DrawerGroup>();
    Dictionary2 product;

    DrawerGroup(GroupType type, int iconRes, CharSequence title) {
        this.type = type;
        this.iconRes = iconRes;
        this.title = title;
    }

    final void setProduct(Dictionary2 product) {
        this.product = product;
    }

    final DrawerGroup addChild(DrawerGroup child) {
        children.add(child);
        return this;
    }
}
