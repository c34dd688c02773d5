/*
 * Receives the outcome of ProductMigrator: a licensed flag per product queried, plus the list of
 * signed packages lacking the DRM service.
 */
package com.evrivo.deluxe.en.ru;

import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.HashMap;
import java.util.LinkedList;

public interface MigrationCallback {
    void onMigrationDone(HashMap<Dictionary2, Boolean> results, LinkedList<String> package2);
}
