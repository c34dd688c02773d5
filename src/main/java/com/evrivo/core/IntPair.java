/*
 * Immutable, serializable holder of two int values fixed when the object is constructed.
 */
package com.evrivo.core;

import java.io.Serializable;

public final class IntPair implements Serializable {

    private static final long serialVersionUID = 113721L;

    public final int first;

    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
