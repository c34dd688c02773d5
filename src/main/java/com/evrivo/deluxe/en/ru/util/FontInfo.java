package com.evrivo.deluxe.en.ru.util;

/** A font file of a family: its family name, asset file and the name CSS refers to it by. */
public final class FontInfo {
    public final String family;
    public final String fileName;
    public final String displayName;

    public FontInfo(String family, String fileName, String displayName) {
        this.family = family;
        this.fileName = fileName;
        this.displayName = displayName;
    }
}
