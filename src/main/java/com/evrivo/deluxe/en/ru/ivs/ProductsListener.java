package com.evrivo.deluxe.en.ru.ivs;

import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.LinkedList;

/**
 * Receives notifications about products activated through IVS.
 */
public interface ProductsListener {
    /**
     * This method is called to update products availability info on list of dictionaries
     */
    void onProductsChanged2(LinkedList<Dictionary2> avProducts);

    /**
     * This can be called, when storage underneath us has been cleaned up. Typically on log out.
     */
    void onCleanup();

    /**
     * Called after products have been refreshed.
     */
    boolean onRefresh();

    /**
     * Reports whether this listener still has work running. checkAnyBusy combines the answers of
     * all listeners with OR.
     */
    boolean isBusy();
}
