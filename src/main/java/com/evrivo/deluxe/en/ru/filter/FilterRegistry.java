/*
 * Holds two lists of ItemFilter, primary and secondary. Each filter pairs a collection product
 * with its member set and an allowed count range. Item lookups (isSelectable, matchingFilters,
 * findFilter) scan primary before secondary. hasPending and pendingItems instead test the
 * secondary filters against the catalog's available products, reading the ProductCatalog singleton
 * on every call. The lists are kept as passed in, not copied.
 */
package com.evrivo.deluxe.en.ru.filter;

import com.evrivo.deluxe.en.ru.ItemAvailability;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

import java.util.ArrayList;
import java.util.Collection;

public final class FilterRegistry {
    private final ArrayList<ItemFilter> primary;
    private final ArrayList<ItemFilter> secondary;
    public FilterRegistry(ArrayList<ItemFilter> primary, ArrayList<ItemFilter> secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Выбираем только продукты с известной доступностью и без ограничений
     *
     * @param src список продуктов
     * @return список отобранных продуктов
     */
    private static ArrayList<Dictionary2> selectAvailable(Collection<Dictionary2> src) {
        final ArrayList<Dictionary2> out = new ArrayList<>();
        for (Dictionary2 product : src) {
            // Source order is kept; a product passes only when its availability is known and
            // getAvailableUntil returns null for it.
            ItemAvailability itemAvailability = ItemAvailability.of(product);
            if (itemAvailability != ItemAvailability.UNKNOWN &&
                    itemAvailability.getAvailableUntil(product) == null )
            {
                out.add(product);
            }
        }
        return out;
    }

    /**
     * ищет вхождения {@code item} в {@code filters}
     */
    private static boolean matchesAny(Dictionary2 item, ArrayList<ItemFilter> filters) {
        for(ItemFilter filter : filters) {
            // Only filters whose own item is a root product count here, so membership in a
            // non-root collection never makes an item match.
            if(filter.contains(item) && filter.item.isRoot())
                return true;
        }
        return false;
    }

    /**
     * Проверяем, подходит ли к доступным продуктам хотя бы один вторичный фильтр с некорневым продуктом.
     */
    public final boolean hasPending() {
        final ArrayList<Dictionary2> appInstalledProducts =
                selectAvailable(ProductCatalog.getInstance().getProductList());
        for(ItemFilter filter : secondary) {
            // This is the opposite of matchesAny: only non-root filters qualify, and their count
            // of available members must fall within their range. The loop stops at the first hit.
            if(filter.accepts(appInstalledProducts) && !filter.item.isRoot())
                return true;
        }
        return false;
    }

    public final ArrayList<Dictionary2> pendingItems() {
        // Uses the same test as hasPending but collects the item of every qualifying filter, in
        // secondary-list order. Two filters with the same item add it twice.
        final ArrayList<Dictionary2> pendingItems = new ArrayList<>();
        final ArrayList<Dictionary2> appInstalledProducts =
                selectAvailable(ProductCatalog.getInstance().getProductList());
        for(ItemFilter filter : secondary) {
            if(filter.accepts(appInstalledProducts) && !filter.item.isRoot())
                pendingItems.add(filter.item);
        }
        return pendingItems;
    }

    public final boolean isSelectable(Dictionary2 item) {
        // Collections themselves are never selectable, and null gives false. Any other item must
        // belong to a root filter in either list.
        return item !=null && !item.isCollection()
                && (matchesAny(item, primary) || matchesAny(item, secondary));
    }

    public final ArrayList<ItemFilter> matchingFilters(Dictionary2 product) {
        final ArrayList<ItemFilter> matches = new ArrayList<>();
        // Primary filters are added first, so the results keep primary-then-secondary order.
        final ArrayList<ItemFilter> allFilters = new ArrayList<>();
        allFilters.addAll(primary);
        allFilters.addAll(secondary);
        for(ItemFilter filter : allFilters) {
            if(filter.contains(product) && filter.item.isRoot())
                matches.add(filter);
        }
        return matches;
    }

    public final ItemFilter findFilter(Dictionary2 item) {
        final ArrayList<ItemFilter> allFilters = new ArrayList<>();
        allFilters.addAll(primary);
        allFilters.addAll(secondary);

        for (ItemFilter filter : allFilters) {
            // Matches on the filter's collection item, not on membership, and returns the first
            // hit with primary searched first. Returns null when nothing matches.
            if (filter.item.equals(item))
                return filter;
        }
        return null;
    }

    /** Whether the catalog defines any collections of products. */
    public final boolean isEnabled() {
        return !primary.isEmpty() || !secondary.isEmpty();
    }

    /** The collection products the filters stand for. */
    public final ArrayList<Dictionary2> getCollections() {
        // Primary collections are listed before secondary ones, with one entry per filter.
        final ArrayList<Dictionary2> collections = new ArrayList<>();
        for (ItemFilter filter : primary)
            collections.add(filter.item);
        for (ItemFilter filter : secondary)
            collections.add(filter.item);
        return collections;
    }
}
