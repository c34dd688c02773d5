package com.evrivo.deluxe.en.ru.filter;

/**
 * Both bounds are inclusive, because ItemFilter.accepts tests count >= min and count <= max.
 */
public final class CountRange {
    final int min;
    final int max;

    /**
     * Диапазон с произвольными min и max.
     */
    public CountRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Диапазон с одинаковыми min и max.
     */
    public CountRange(int size) {
        this.min = size;
        this.max = size;
    }
}
