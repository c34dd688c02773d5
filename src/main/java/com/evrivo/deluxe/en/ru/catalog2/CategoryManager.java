package com.evrivo.deluxe.en.ru.catalog2;

import java.util.ArrayList;
import java.util.List;

public final class CategoryManager {

    private static CategoryManager instance;
    private CatalogFilter category = CatalogFilter.ALL;

    private CategoryManager() {
    }

    public static List<CatalogFilter> getAvailableCategories() {
        ArrayList<Product> items = ProductCatalog.getInstance().getVisibleProducts();
        List<CatalogFilter> available = new ArrayList<CatalogFilter>();
        for (CatalogFilter filter : CatalogFilter.values()) {
            List<Product> filtered = new FilterPredicate(filter).filter(items);
            if (!filtered.isEmpty()) {
                available.add(filter);
            }
        }
        return available;
    }

    private static List<Product> filterByCategory(com.evrivo.deluxe.en.ru.catalog2.CatalogFilter filterType) {
        final ArrayList<Product> visibleProducts = ProductCatalog.getInstance().getProductsForMode(filterType);
        final List<Product> filitered = new FilterPredicate(filterType).filter(visibleProducts);
        return filitered;
    }

    public static CategoryManager getInstance() {
        if (instance == null) {
            instance = new CategoryManager();
        }
        return instance;
    }

    public final List<Product> getCurrentEntries() {
        List<Product> purchased = filterByCategory(category);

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
