package com.evrivo.deluxe.en.ru.catalog2;

/** How a catalog category places the pending collection items among its products. */
public final class CatalogFlags {
    public static final int ADD_BEFORE_SORT = 0;
    public static final int PREPEND_AFTER_SORT = 1;
    public static final int APPEND_AFTER_SORT = 2;

    public static final int DEFAULT_MODE = ADD_BEFORE_SORT;
    /** Categories of their own (verb tables, grammar): the collections come first. */
    public static final int SPECIAL_MODE = PREPEND_AFTER_SORT;

    private CatalogFlags() {
    }
}
