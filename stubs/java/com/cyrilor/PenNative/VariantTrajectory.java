/*
 * Stand-in for the PenReader recogniser's stored symbol variant (filled by its native code only).
 */
package com.cyrilor.PenNative;

public class VariantTrajectory {
	public char symb_;
	public int usage_;
	public float[][] x_;
	public float[][] y_;
	public int gab_unit_x;
	public int gab_unit_y;
}
