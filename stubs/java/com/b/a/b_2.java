/*
 * Stand-in for an obfuscated SVG library (com.b.a): b_2 is a parsed image,
 * its a() the Picture it draws. Hands on to androidsvg.
 */
package com.b.a;

import android.graphics.Picture;

import com.caverock.androidsvg.SVG;

public class b_2 {
	private final SVG svg;
	private Picture picture;

	b_2(SVG svg) {
		this.svg = svg;
	}

	public Picture a() {
		if (picture == null) {
			picture = svg.renderToPicture();
		}
		return picture;
	}
}
