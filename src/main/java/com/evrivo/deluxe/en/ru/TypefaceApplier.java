/*
 * Sets a typeface on a TextView only when no flashcard configuration exists. When a configuration
 * exists, both methods leave the view untouched and styling is left to FontProvider.
 */
package com.evrivo.deluxe.en.ru;

import android.graphics.Typeface;
import android.widget.TextView;

public final class TypefaceApplier {

    /**
     * Evaluated once, when this class initialises, so a configuration appearing later does not
     * change it.
     */
    private final static boolean useFallback = !FontProvider.isAvailable();

    public static void applyTypeface(TextView view, Typeface typeface) {
        if (useFallback) {
            view.setTypeface(typeface);
        }
    }

    public static void applyTypefaceStyle(TextView view, Typeface typeface, int style) {
        if (useFallback) {
            view.setTypeface(typeface, style);
        }
    }
}
