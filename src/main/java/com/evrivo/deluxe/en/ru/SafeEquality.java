package com.evrivo.deluxe.en.ru;

public final class SafeEquality {
    private SafeEquality() {
    }

    /** Equality that lets either side be null. */
    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
