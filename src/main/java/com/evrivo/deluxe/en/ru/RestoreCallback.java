/*
 * Receives the set of restored products and the list of refunded products once a restore finishes.
 */
package com.evrivo.deluxe.en.ru;

import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.ArrayList;
import java.util.HashSet;

public interface RestoreCallback {
    void onResult(HashSet<Dictionary2> products, ArrayList<Dictionary2> refunds);
}
