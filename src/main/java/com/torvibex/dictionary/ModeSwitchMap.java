/*
 * Maps ResultMode ordinals to codes, 1 for ARTICLE and 2 for MORPHO; because NoSuchFieldError is
 * caught, a constant missing at runtime leaves its entry at 0.
 */
package com.torvibex.dictionary;

final class ModeSwitchMap {

	static final int[] resultModeMap = new int[ResultMode.values().length];

	static {
		try {
			resultModeMap[ResultMode.ARTICLE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			resultModeMap[ResultMode.MORPHO.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
