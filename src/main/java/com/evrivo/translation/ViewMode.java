package com.evrivo.translation;

/**
 * Font classes asked of {@code BrandSpecs.getFont}.
 */
public final class ViewMode {
    public static final int DEFAULT = 0;
    public static final int SERIF_PRIMARY = 1;
    public static final int SERIF_SECONDARY = 2;
    public static final int SERIF = 3;
    public static final int SANS_SERIF = 4;
    public static final int NUMERALS = 5;
    public static final int NOTO_SANS = 6;
    public static final int SANS = 7;
    public static final int GENTIUM = 8;
    public static final int TRAJECTUM = 9;
    public static final int GROTESK = 10;
    public static final int AUGEAN = 11;
    public static final int AUGEAN_FONT = AUGEAN;
    public static final int LINKED_POPUP = 12;

    // font class of each font name index of the dictionary's styles
    private static final int[] FONT_TYPES = {DEFAULT, SERIF_PRIMARY, SERIF_SECONDARY, SERIF, SANS_SERIF, NUMERALS,
            NOTO_SANS, SANS, GENTIUM, TRAJECTUM, GROTESK, AUGEAN};

    private ViewMode() {
    }

    public static int[] getFontTypes() {
        return FONT_TYPES;
    }
}
