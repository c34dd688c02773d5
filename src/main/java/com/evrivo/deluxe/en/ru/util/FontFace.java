/*
 * Maps each supported font family to the name string that FontManager uses, through familyName, as
 * the family part of its lookup keys; the constant names themselves are never used for matching.
 */
package com.evrivo.deluxe.en.ru.util;

public enum FontFace
{
    DEJA_VU_SANS("DejaVuSans"),
    AUGEAN("Augean"),
    ATLAS_GROTESK_APP("AtlasGroteskApp"),
    LYON_TEXT_APP("LyonTextApp"),
    SOURCE_SANS_PRO("SourceSansPro"),
    FONT_1234_SANS_REGULAR("1234SansRegular"),
    GENTIUM("Gentium"),
    TRAJECTUM("Trajectum"),
    CHARIS_SIL("Charis SIL"),
    MERRIWEATHER("Merriweather"),
    MERRIWEATHER_SANS("Merriweather Sans"),
    COMBINUMERALS_LTD("CombiNumerals Ltd"),

    NOTO_SANS("Noto Sans"),
    SCHEHERAZADE("Scheherazade");
    ;

    public String familyName;

    private FontFace(String familyName)
    {
        this.familyName = familyName;
    }
}
