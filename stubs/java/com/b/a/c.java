/*
 * Stand-in for an obfuscated SVG library (com.b.a) that no registry serves:
 * c is the parser (new c().a(svgText).a() gives the parsed image).
 * Hands on to androidsvg.
 */
package com.b.a;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

public class c {
	private SVG svg;

	public c a(String svgText) throws e {
		try {
			svg = SVG.getFromString(svgText);
		} catch (SVGParseException ex) {
			throw new e(ex);
		}
		return this;
	}

	public b_2 a() {
		return new b_2(svg);
	}
}
