/*
 * Rule tied to one collection product. It holds the member set and accepts a product list when the
 * number of listed members falls within its CountRange.
 */
package com.evrivo.deluxe.en.ru.filter;

import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.ArrayList;
import java.util.Set;

public final class ItemFilter {
    public final Dictionary2 item;
    public final Set<Dictionary2> items;
    private CountRange range;

    public final boolean contains(Dictionary2 item) {
        return items.contains(item);
    }

    public final boolean accepts(ArrayList<Dictionary2> downloadingItems) {
        final ArrayList<Dictionary2> appInstalledProducts = new ArrayList<Dictionary2>();
        for (Dictionary2 dictionary : downloadingItems) {
            if (items.contains(dictionary)) {
                appInstalledProducts.add(dictionary);
            }
        }
        final int count = appInstalledProducts.size();
        // Both bounds are inclusive; e.g. a range of 1 to 3 with two members present gives true. A
        // member listed twice is counted twice.
        return count >= range.min && count <= range.max;
    }

    public ItemFilter(Dictionary2 item, Set<Dictionary2> items, CountRange range) {
        this.item = item;
        this.items = items;
        this.range = range;
    }
}
