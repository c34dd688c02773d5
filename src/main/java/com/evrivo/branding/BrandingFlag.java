package com.evrivo.branding;

public final class BrandingFlag {
    public static final int DEFAULT = 0;
    public static final int ENABLED = 1;
    public static final int VIEW_MODE = 2;

    private BrandingFlag() {
    }
}
