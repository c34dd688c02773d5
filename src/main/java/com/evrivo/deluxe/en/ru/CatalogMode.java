/*
 * Integer mode constants; the adapter shows edit buttons when the fragment's mode equals
 * EDIT_MODE.
 */
package com.evrivo.deluxe.en.ru;

/**
 * Represents modes for the catalog
 */
public final class CatalogMode {
    public static final int BROWSE_MODE = 1;
    public static final int EDIT_MODE = 2;

    private static final int modes[] = new int[] {BROWSE_MODE, EDIT_MODE};

}
