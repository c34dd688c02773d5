package com.evrivo.core;

/** Registration modes of the engine; the highest, COUNT - 1, opens the full base. */
public final class RegistrationMode {
    public static final int DEMO = 0;
    public static final int FULL = 1;
    public static final int COUNT = 2;

    private RegistrationMode() {
    }
}
