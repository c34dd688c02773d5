/*
 * A mutable holder for an enabled flag and a width range that only classes in this package can
 * construct.
 */
package com.evrivo.branding;

public final class BrandingOptions {
	public boolean enabled;
	public int minWidth, maxWidth;

	BrandingOptions(
		final boolean enabled,
		final int minWidth,
		final int maxWidth
	) {
		this.enabled = enabled;
		this.minWidth = minWidth;
		this.maxWidth = maxWidth;
	}
}
