package com.evrivo.deluxe.en.ru.dialogs;

import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.ArrayList;
import java.util.List;

public class ProductSelectionBuilder extends TextDialogArgs {

    /**
     * Sets the list items to the codes of the given products.
     *
     * @param products products whose codes become the items
     * @param <T>      Generic type of this builder
     * @return This builder itself
     */
    public final <T extends ProductSelectionBuilder> T setProducts(Dictionary2... products) {
        // A null array clears the items instead of failing.
        if (products == null) {
            //noinspection unchecked
            super.setItems(null);
        } else {
            List<CharSequence> productsIds = new ArrayList<>(products
                    .length);
            // Items are the product codes, in the order given. Every element must be non-null,
            // because its code field is read.
            for (Dictionary2 product : products)
                productsIds.add(product.code);
            //noinspection unchecked
            super.setItems(productsIds);
        }
        //noinspection unchecked
        return (T) this;
    }

    @Override
    public final <T extends TextDialogArgs> T setItems(List<CharSequence> items) {
        // Blocked so that callers go through setProducts or setProductList. Those two call
        // super.setItems directly and so bypass this override.
        throw new UnsupportedOperationException("use setProductIds otherwise");
    }

    public final <T extends ProductSelectionBuilder> T setProductList(List<CharSequence> items) {
        //noinspection unchecked
        super.setItems(items);
        //noinspection unchecked
        return (T) this;
    }
}
