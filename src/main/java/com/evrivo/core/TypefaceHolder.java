package com.evrivo.core;

import android.content.Context;
import android.graphics.Typeface;

import com.evrivo.deluxe.en.ru.util.FontManager;

/**
 * Holds the default typeface and the display density.
 * 
 */
public final class TypefaceHolder {

	private Typeface typeface;
	private static TypefaceHolder instance;
	float density;

	/**
	 * Creates the single instance on first call.
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		// Only the first call creates the instance; later calls with another context change
		// nothing.
		if (instance == null) {
			instance = new TypefaceHolder(
					FontManager.getRegularTypeface(context));
			// Density comes from the first context's display metrics and is never refreshed.
			instance.density = context.getResources().getDisplayMetrics().density;
		}
	}

	private TypefaceHolder(Typeface holder) {
		this.typeface = holder;
	}

}
