package com.evrivo.translation.html;

/**
 * Mutable pair of strings that only this package can construct and fill.
 */
public final class StringPair {
	String first;
	String second;

	protected StringPair() {}
}
