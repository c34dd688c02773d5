/*
 * Lazily created singleton that holds the current catalog category and returns the products
 * matching it. When the chosen category yields nothing, it falls back to ALL.
 * getAvailableCategories runs every CatalogFilter over the visible products and keeps only filters
 * with at least one match, so callers can offer only non-empty categories.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import java.util.ArrayList;
import java.util.List;

public final class CategoryManager {

    private static CategoryManager instance;
    /**
     * Starts at ALL, which is also the category getCurrentEntries falls back to.
     */
    private CatalogFilter category = CatalogFilter.ALL;

    private CategoryManager() {
    }

    public static List<CatalogFilter> getAvailableCategories() {
        ArrayList<Dictionary2> items = ProductCatalog.getInstance().getVisibleProducts();
        List<CatalogFilter> available = new ArrayList<CatalogFilter>();
        for (CatalogFilter filter : CatalogFilter.values()) {
            List<Dictionary2> filtered = new FilterPredicate(filter).filter(items);
            if (!filtered.isEmpty()) {
                available.add(filter);
            }
        }
        return available;
    }

    /**
     * Asks the catalog for the products of the given mode, then narrows that list again with a
     * FilterPredicate for the same filter.
     */
    private static List<Dictionary2> filterByCategory(com.evrivo.deluxe.en.ru.catalog2.CatalogFilter filterType) {
        final ArrayList<Dictionary2> visibleProducts = ProductCatalog.getInstance().getProductsForMode(filterType);
        final List<Dictionary2> filitered = new FilterPredicate(filterType).filter(visibleProducts);
        return filitered;
    }

    public static CategoryManager getInstance() {
        if (instance == null) {
            instance = new CategoryManager();
        }
        return instance;
    }

    public final List<Dictionary2> getCurrentEntries() {
        List<Dictionary2> purchased = filterByCategory(category);

        // Storing ALL here means later calls skip the empty category too. When the category
        // already is ALL, an empty result is returned as is.
        if (purchased.isEmpty() && category != CatalogFilter.ALL) {
            setCategory(com.evrivo.deluxe.en.ru.catalog2.CatalogFilter.ALL);
            purchased = filterByCategory(CatalogFilter.ALL);
        }

        return purchased;
    }

    public final void setCategory(com.evrivo.deluxe.en.ru.catalog2.CatalogFilter newCategory) {
        if (category != newCategory) {
            category = newCategory;
        }
        return;
    }

    public final CatalogFilter getCategory() {
        return category;
    }
}
