package com.evrivo.branding;

public final class ExitMode {
    public static final int NONE = 0;
    public static final int PERSISTENT = 1;
    public static final int DELAYED = 2;
    public static final int DEFAULT = NONE;

    private ExitMode() {
    }
}
