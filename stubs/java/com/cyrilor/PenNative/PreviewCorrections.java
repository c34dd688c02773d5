/*
 * Stand-in for the PenReader recogniser's preview corrections (filled by its native code only).
 */
package com.cyrilor.PenNative;

public class PreviewCorrections {
	public int[] addx = new int[0];
	public int[] addy = new int[0];
	public float[] tg = new float[0];
	public float blyd;
	public float blyp;
	public boolean baselines_undefined;
}
