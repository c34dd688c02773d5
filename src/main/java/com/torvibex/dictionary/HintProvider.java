/*
 * Supplies the full hint text, which SearchBar then trims to fit its input.
 */
package com.torvibex.dictionary;

import android.content.Context;

interface HintProvider {
	String getHint(Context context);
}
