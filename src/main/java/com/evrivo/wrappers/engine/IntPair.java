/*
 * Mutable holder for two ints; either field can be reassigned after construction.
 */
package com.evrivo.wrappers.engine;

public final class IntPair {
    public int first;
    public int second;

    public IntPair(final int first, final int second) {
        this.first = first;
        this.second = second;
    }
}
