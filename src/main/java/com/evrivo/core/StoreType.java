package com.evrivo.core;

public enum StoreType {
    GOOGLE,
    SAMSUNG;

    /** The store this build is published in. */
    public static final StoreType current = GOOGLE;

    /** The raw resource that holds the store's catalog config. */
    public static final String configFileName = "catalog.json";

    public static boolean isCurrent(StoreType type) {
        return current == type;
    }
}
