/*
 * Carries one analytics hit for a dictionary. The constructor fills the product id, the catalog
 * brand as deviceId and the dictionary name as language; callers set price, currency and label.
 */
package com.evrivo.analytics;

import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

@SuppressWarnings({"UnusedDeclaration"})
public final class TrackingHit {
    public String productId;
    public String title;
    public double price;
    public String currency;
    public String deviceId;
    public String language;
    public String label;

    public TrackingHit(Dictionary2 dictionary) {
        this.productId = dictionary.code;
        this.deviceId = ProductCatalog.getInstance().getBrand();
        this.language = dictionary.getNameText();
    }
}
