/*
 * A static front over the flashcard configuration object that BrandSpecs returns, which is itself
 * a FontProvider subclass. Each static method forwards text formatting, setup, view styling or
 * file-name lookup for a TextKey to that instance. Only isAvailable, hasProvider, hasConfig and
 * isSupported handle an absent configuration by returning false. getString, setup, display and
 * resolveFileName need a configuration to be present.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.widget.TextView;

import com.evrivo.branding.BrandSpecs;

public abstract class FontProvider {

    /**
     * Default font spec with no bold, italic or bold-italic variant names.
     */
    public final static FontSpec defaultFont = new FontSpec("DejaVuSans", "DejaVuSans.ttf");

    public static boolean isAvailable() {
        return BrandSpecs.getInstance().getFlashcardConfig() != null;
    }

    public static String getString(TextKey key, Object ... params) {
        return BrandSpecs.getInstance().getFlashcardConfig().format(key, params);
    }

    public static void setup(Context context) {
        BrandSpecs.getInstance().getFlashcardConfig().initialize(context);
    }

    public static void display(TextKey key, TextView view, Object ... params) {
        BrandSpecs.getInstance().getFlashcardConfig().applyTo(key, view, params);
    }

    public static boolean hasProvider() {
        return isAvailable();
    }

    public static boolean hasConfig() {
        return BrandSpecs.getInstance().getFlashcardConfig() != null;
    }

    public static boolean isSupported(TextKey key) {
        // A null key, or a missing configuration, yields false without calling supports.
        final FontProvider provider = key != null ?
                BrandSpecs.getInstance().getFlashcardConfig() : null;
        return (provider != null && provider.supports(key));
    }

    public static String resolveFileName(TextKey key) {
        return BrandSpecs.getInstance().getFlashcardConfig().getFileName(key);
    }

    public abstract String format(TextKey key, Object ... params);

    public abstract void initialize(Context context);

    public abstract void applyTo(TextKey key, TextView view, Object ... params);

    public abstract boolean supports(TextKey key);

    public abstract String getFileName(TextKey key);
}
