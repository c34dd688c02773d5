/*
 * Stand-in for the PenReader recogniser's per-position result (filled by its native code only).
 */
package com.cyrilor.PenNative;

public class recognizeInPositionsResult {
	public char[] variants;
	public int position;
}
