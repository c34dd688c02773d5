/*
 * Holds two integer mode constants, and the private MODES array lists both.
 */
package com.evrivo.branding;

public final class BrandingModes {
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;

	private static final int[] MODES = {MODE_ONE, MODE_TWO};

	protected BrandingModes() {
	}
}
