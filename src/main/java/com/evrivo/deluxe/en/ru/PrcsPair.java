/*
 * Immutable holder of the freshly built PRCS string and the stored one for NewsTargeting to
 * compare; toString quotes both and prints a null as null.
 */
package com.evrivo.deluxe.en.ru;

final class PrcsPair {
    public final String newPrcs;
    public final String prevPrcs;

    PrcsPair(final String newPrcs, String prevPrcs) {
        this.newPrcs = newPrcs;
        this.prevPrcs = prevPrcs;
    }

    @Override
    public String toString() {
        return "PrcsPair{" +
                "newPrcs='" + newPrcs + '\'' +
                ", prevPrcs='" + prevPrcs + '\'' +
                '}';
    }
}
