/*
 * Stand-in for the PenReader recogniser's language list (native library, not served by any
 * registry): without the library the call throws UnsatisfiedLinkError, which callers catch.
 */
package com.cyrilor.PenNative;

public final class PenReaderSupportedLangsClass {
	static {
		try {
			System.loadLibrary("penreader");
		} catch (UnsatisfiedLinkError ignored) {
		}
	}

	public static native boolean isLanguageSupported(String language);
}
