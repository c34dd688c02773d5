/*
 * Two result modes; ModeSwitchMap indexes its table by their ordinals.
 */
package com.torvibex.dictionary;

public enum ResultMode {
	ARTICLE,
	MORPHO
}
