package com.evrivo.migration;

/** A product bought in an older standalone app, as the migration server lists it. */
public final class Product {
    private final long id;
    private final String packageName;

    Product(long id, String packageName) {
        this.id = id;
        this.packageName = packageName;
    }

    public final long getId() {
        return id;
    }

    public final String getPackageName() {
        return packageName;
    }
}
