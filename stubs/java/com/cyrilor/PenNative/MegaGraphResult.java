/*
 * Stand-in for the PenReader recogniser's result structure (filled by its native code only).
 */
package com.cyrilor.PenNative;

public class MegaGraphResult {
	public char parser_status_;
	public char kill_all_strokes_;
	public char kill_first_n_stokes_;
}
