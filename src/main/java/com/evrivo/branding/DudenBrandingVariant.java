/*
 * A BrandSpecs subclass whose only change is reporting no trial.
 */
package com.evrivo.branding;

public final class DudenBrandingVariant extends BrandSpecs {

    @Override
    public boolean hasTrial() {
        return false;
    }
}
