/*
 * Describes a font by its family names for the regular, bold, italic and bold-italic faces plus an
 * asset file name. It loads the Typeface from the app's assets under "fonts/" on first request and
 * keeps it for later calls.
 */
package com.evrivo.deluxe.en.ru;

import android.graphics.Typeface;

import com.torvibex.dictionary.LaunchApplication;

public final class FontSpec {

    public final String name;
    public final String boldName;
    public final String boldItalicName;
    public final String italicName;
    public final String fileName;
    private Typeface cachedTypeface;

    public FontSpec(String name, String fileName) {
        // The two-argument form leaves all three style variant names null.
        this(name, null, null, null, fileName);
    }

    public FontSpec(
            String name, String boldName, String italicName, String boldItalicName, String fileName
    ) {
        this.name = name;
        this.boldName = boldName;
        this.boldItalicName = boldItalicName;
        this.italicName = italicName;
        this.fileName = fileName;
    }

    public Typeface getTypeface() {
        // The asset is read only on the first call. Later calls return the same cached Typeface
        // object.
        if (cachedTypeface == null) {
            cachedTypeface = Typeface.createFromAsset(LaunchApplication.getAppResources().getAssets(), "fonts/" + fileName);
        }

        return cachedTypeface;
    }
}
