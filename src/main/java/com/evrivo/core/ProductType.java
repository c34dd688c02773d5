/*
 * Product categories, with helpers that map a product to its category and test the category.
 */
package com.evrivo.core;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

public enum ProductType {

    DICTIONARY,
    PHRASEBOOK,
    VERBTABELLEN,
    AEB,
    GRAMMATIK,
    UNKNOWN;

    public static ProductType fromDeluxeType(Dictionary2 type) {
        // A null product maps to UNKNOWN; any other product gets the category chosen by the brand
        // specs.
        return type == null ? UNKNOWN : BrandSpecs.getInstance().getBrandMode(type);
    }

    public static ProductType current() {
        return fromDeluxeType(LaunchApplication.getCurrentProduct());
    }

    public final boolean isDictionary() {
        return DICTIONARY == this;
    }

    /**
     * Linear search that returns false for an empty list.
     */
    public final boolean isAnyOf(ProductType...  list) {
        boolean b = false;
        for (ProductType type : list) {
            if (this == type) {
                b = true;
                break;
            }
        }
        return b;
    }

    public final boolean isDictionaryAvailable() {
        // True only for DICTIONARY when the current dictionary has also been downloaded.
        return DICTIONARY == this && DictionaryUtils.isCurrentDictionaryDownloaded();
    }
}
