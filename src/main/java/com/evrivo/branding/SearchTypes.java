package com.evrivo.branding;

public final class SearchTypes {
    public static final int DEFAULT = 0;
    public static final int EMBEDDED = 1;
    public static final int TOOLBAR = 2;

    private SearchTypes() {
    }
}
