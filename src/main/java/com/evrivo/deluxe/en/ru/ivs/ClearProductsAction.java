/*
 * Handles confirmation of the "bought product not found" dialog by sending every registered
 * products listener a new, empty product list.
 */
package com.evrivo.deluxe.en.ru.ivs;

import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.LinkedList;
import java.util.List;

final class ClearProductsAction implements ResultCallback {
    final LoginTask task;

    ClearProductsAction(LoginTask task) {
        this.task = task;
    }

    @Override
    public final void onResult(ResultDialog dialog) {
        List<Dictionary2> avProducts = new LinkedList<Dictionary2>();
        // The list is built as a LinkedList, so the cast to the LinkedList parameter type always
        // succeeds.
        IvsManager.notifyProductsChanged((LinkedList<Dictionary2>) avProducts);
    }
}
