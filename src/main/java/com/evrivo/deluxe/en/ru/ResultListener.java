/*
 * Notified with the products of an accepted serial, after the serial has been stored for each of
 * them.
 */
package com.evrivo.deluxe.en.ru;

import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.LinkedList;

public interface ResultListener {
    void onProductsChanged(LinkedList<Dictionary2> linkedList);
}
