/*
 * Names the three branding fragment types as plain enum constants with no fields.
 */
package com.evrivo.branding;

public enum BrandingFragmentType {
	CATALOGO_FRGM,
	SETTINGS_FRGM,
	PRODUCT_FRGM
}
