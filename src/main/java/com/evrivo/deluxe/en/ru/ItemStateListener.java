/*
 * Callbacks telling the catalog that an entry's download state changed or that the entry was
 * removed.
 */
package com.evrivo.deluxe.en.ru;

import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

public interface ItemStateListener {
    public void onDownloadStateChanged(Dictionary2 entry, ContentState state);
    public void onItemRemoved(Dictionary2 entry);
}
