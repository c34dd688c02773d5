/*
 * Branding that keeps every base BrandSpecs behavior and overrides nothing.
 */
package com.evrivo.branding;

public final class DefaultBranding extends BrandSpecs {

    public DefaultBranding() {
    }

}
