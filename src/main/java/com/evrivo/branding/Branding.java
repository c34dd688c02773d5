package com.evrivo.branding;

/**
 * The brand specifics of the installed catalog, as the dictionary core asks for them.
 */
public final class Branding {
    private Branding() {
    }

    public static BrandSpecs get() {
        return BrandSpecs.getInstance();
    }
}
