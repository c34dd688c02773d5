/*
 * Stand-in for an obfuscated SVG library (com.b.a): e is its parse error.
 */
package com.b.a;

public class e extends Exception {
	e(Throwable cause) {
		super(cause);
	}
}
