package com.evrivo.deluxe.en.ru;

/**
 * Called after a storage broadcast, once the storage caches have been reset.
 */
public interface MediaListener {
    void onMediaChanged();
}
