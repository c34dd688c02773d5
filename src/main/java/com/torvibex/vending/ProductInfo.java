package com.torvibex.vending;

import java.io.Serializable;

/** A product offered by the store with its price. */
public final class ProductInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String sku;
    public final String type;
    public final String title;
    public final double price;
    public final String priceText;
    public final String currency;
    public final String description;

    public ProductInfo(String sku, String type, String title, double price, String priceText, String currency,
            String description) {
        this.sku = sku;
        this.type = type;
        this.title = title;
        this.price = price;
        this.priceText = priceText;
        this.currency = currency;
        this.description = description;
    }
}
