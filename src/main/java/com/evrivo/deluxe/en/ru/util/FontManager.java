/*
 * Keeps a static catalogue of bundled font files keyed by family and two style flags, loads
 * Typeface objects from the app's assets, and hands them to views and to web content. The static
 * block fills the catalogue, which findFontInfoWithFallback searches; buildFontFaceCss works apart
 * from it, turning FontInfo objects from BrandSpecs into CSS rules. getTypeface asks BrandSpecs
 * for a file per style, loads it through loadTypeface and keeps the result in a four-slot cache,
 * while loadTypeface keeps a second cache keyed by file name. applyFontToView and
 * overrideSystemTypeface push these typefaces into a TextView or into Typeface's own static
 * fields.
 */
package com.evrivo.deluxe.en.ru.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.TypefaceApplier;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class FontManager
{
    /**
     * One slot per style combination, indexed as computed in getTypeface; slots stay null until
     * first requested, and a null slot is looked up again on every call.
     */
    private static Typeface[] fontCache = new Typeface[4];
    /**
     * Declared before the static block so it already exists when register runs; as a TreeMap it
     * relies on FontKey.compareTo, not equals, to match keys.
     */
    private static Map<FontKey, FontInfo> fontInfos = new TreeMap<FontKey, FontInfo>();
    /**
     * Loaded typefaces by asset file name, so repeated requests for the same file reuse one
     * Typeface.
     */
    private static Map<String, Typeface> typefaceByFile;

    static
    {
        register(FontFace.DEJA_VU_SANS, false, false, "DejaVuSans.ttf", "DejaVu Sans");
        register(FontFace.AUGEAN, false, false, "Augean.ttf", "Augean");
        register(FontFace.FONT_1234_SANS_REGULAR, false, false, "1234 Sans_regular.ttf", "1234 Sans");
        register(FontFace.GENTIUM, false, false, "GenR102.ttf", "Gentium");
        register(FontFace.TRAJECTUM, false, false, "Trajectum.ttf", "Trajectum");
        register(FontFace.ATLAS_GROTESK_APP, false, false, "AtlasGroteskApp-Regular.ttf", "Atlas Grotesk App Regular");
        register(FontFace.ATLAS_GROTESK_APP, false, true, "AtlasGroteskApp-Medium.ttf", "Atlas Grotesk App Medium");
        register(FontFace.LYON_TEXT_APP, false, false, "LyonTextApp-Regular.ttf", "Lyon Text App Regular");
        register(FontFace.LYON_TEXT_APP, true, false, "LyonTextApp-RegularItalic.ttf", "Lyon Text App Regular");
        register(FontFace.LYON_TEXT_APP, false, true, "LyonTextApp-Semibold.ttf", "Lyon Text App Semibold");
        register(FontFace.SOURCE_SANS_PRO, false, false, "SourceSansPro.ttf", "Source Sans Pro");
        register(FontFace.SOURCE_SANS_PRO, false, true, "SourceSansPro-Bold.ttf", "Source Sans Pro");
        register(FontFace.SOURCE_SANS_PRO, true, false, "SourceSansPro-It.ttf", "Source Sans Pro");
        register(FontFace.SOURCE_SANS_PRO, true, true, "SourceSansPro-BoldIt.ttf", "Source Sans Pro");
        register(FontFace.CHARIS_SIL, false, false, "CharisSILR.ttf", "Charis SIL");
        register(FontFace.CHARIS_SIL, false, true, "CharisSILB.ttf", "Charis SIL");
        register(FontFace.CHARIS_SIL, true, false, "CharisSILI.ttf", "Charis SIL");
        register(FontFace.CHARIS_SIL, true, true, "CharisSILBI.ttf", "Charis SIL");

        register(FontFace.COMBINUMERALS_LTD, false, false, "Combiedited.otf", "CombiNumerals Ltd");

        register(FontFace.MERRIWEATHER, false, false, "Merriweather-Regular.ttf", "Merriweather");
        register(FontFace.MERRIWEATHER, true, false, "Merriweather-Italic.ttf", "Merriweather");
        register(FontFace.MERRIWEATHER, false, true, "Merriweather-Bold.ttf", "Merriweather");
        register(FontFace.MERRIWEATHER, true, true, "Merriweather-BoldIt.ttf", "Merriweather");

        register(FontFace.MERRIWEATHER_SANS, false, false, "MerriweatherSans-Regular.ttf", "Merriweather Sans");
        register(FontFace.MERRIWEATHER_SANS, true, false, "MerriweatherSans-Italic.ttf", "Merriweather Sans");
        register(FontFace.MERRIWEATHER_SANS, false, true, "MerriweatherSans-Bold.ttf", "Merriweather Sans");
        register(FontFace.MERRIWEATHER_SANS, true, true, "MerriweatherSans-BoldItalic.ttf", "Merriweather Sans");

        register(FontFace.NOTO_SANS, false, true, "NotoSans-Bold.ttf", "Noto Sans");

        register(FontFace.SCHEHERAZADE, false, false, "Scheherazade-Regular.ttf", "Scheherazade");
        register(FontFace.SCHEHERAZADE, false, true, "Scheherazade-Bold.ttf", "Scheherazade");

        // Only loadTypeface uses this map, so creating it after the registrations is enough; it
        // must exist before any typeface is loaded.
        typefaceByFile = new TreeMap<String, Typeface>();
    }

    /**
     * Keys the entry by the enum's familyName and the two flags in the order given; registering
     * the same family and flags twice replaces the earlier entry, since TreeMap.put overwrites.
     */
    private static void register(FontFace family, boolean bold, boolean italic, String file, String name)
    {
        fontInfos.put(new FontKey(family.familyName, bold, italic), new FontInfo(family.familyName, file, name));
    }

    //Get basic application fonts
    public static Typeface getRegularTypeface(Context context) {
        return getTypeface(context, false, false);
    }

    /**
     * Returns the app typeface for a style, loading it once per style and serving the cached
     * object afterwards; it returns null when BrandSpecs names no regular font file.
     */
    public static Typeface getTypeface(Context context, boolean bold, boolean italic)
    {
        // Regular maps to 0, italic to 1, bold to 2 and bold italic to 3; for example bold=true,
        // italic=false gives 2+0=2.
        int typefaceStyleIndex = (bold ? 2 : 0) + (italic ? 1 : 0);
        //Returns cached font if exists
        if(null == fontCache[typefaceStyleIndex])
        {
            // BrandSpecs takes italic before bold, the reverse of this method's parameter order.
            String fontFile = BrandSpecs.getInstance().getFontFamily(italic, bold);
            if (fontFile != null) {
                 fontCache[typefaceStyleIndex] = loadTypeface(context.getApplicationContext().getAssets(), fontFile);
            } else {

                // The regular style never reaches this branch, so the recursion goes at most one
                // level deep; if the regular file is missing too, this slot is set to null.
                if(bold || italic) {
                    //No font file for this style: fall back to the regular typeface
                    fontCache[typefaceStyleIndex] = getRegularTypeface(context);
                }
            }
        }
        return fontCache[typefaceStyleIndex];
    }

    /**
     * Loads a font from the assets' fonts folder, reusing an earlier Typeface for the same file
     * name.
     */
    public static Typeface loadTypeface(AssetManager assets, String file) {
        Typeface typeface = typefaceByFile.get(file);

        if(typeface == null) {
            typeface = Typeface.createFromAsset(assets, "fonts/" + file);
            // Only non-null results are cached, so a load that produced nothing is attempted again
            // on the next call.
            if(typeface != null) {
                typefaceByFile.put(file, typeface);
            }
        }

        return typeface;
    }

    /**
     * Exact match only; returns null when that family and flag pair was never registered.
     */
    private static FontInfo findFontInfo(String fontFamily, boolean bold, boolean italic) {
        FontKey key = new FontKey(fontFamily, bold, italic);
        return fontInfos.get(key);
    }

    /**
     * Tries the exact style, then, only when both flags are set, the two single-flag styles, then
     * the plain style, and finally repeats the whole chain for DejaVu Sans; with fallback false it
     * returns the exact entry or null. Example: Scheherazade with both flags true misses the exact
     * key and (true,false), then finds (false,true), the Scheherazade-Bold file.
     */
    public static FontInfo findFontInfoWithFallback(String fontFamily, boolean bold, boolean italic, boolean fallback) {
        FontInfo fontInfo = findFontInfo(fontFamily, bold, italic);
        if(fontInfo == null && fallback) {
            if(bold && italic) {
                fontInfo = findFontInfo(fontFamily, true, false);
                if(fontInfo == null) {
                    fontInfo = findFontInfo(fontFamily, false, true);
                }
            }
            if(fontInfo == null) {
                fontInfo = findFontInfo(fontFamily, false, false);
            }
            // The family check ends the recursion, so at most one extra pass over DejaVu Sans
            // runs.
            if(fontInfo == null && !fontFamily.equals(FontFace.DEJA_VU_SANS.familyName)) {
                fontInfo = findFontInfoWithFallback(FontFace.DEJA_VU_SANS.familyName, bold, italic, true);
            }
        }
        return fontInfo;
    }

    public static String buildFontFaceCss(final int[] fontClasses) {
        int[] fontClasses2 = fontClasses;
        // A null array is treated as the single font class 0; an empty array yields an empty
        // string.
        if(fontClasses2 == null) {
            fontClasses2 = new int[] { 0 };
        }
        final StringBuilder sb = new StringBuilder();
        final Set<FontKey> knownFonts = new TreeSet<FontKey>();
        // Bit 0 of fontIndex selects italic and bit 1 bold, so 0 to 3 walks regular, italic, bold
        // and bold italic.
        for(int fontClass : fontClasses2) {
            for(int fontIndex = 0; fontIndex < 4; ++fontIndex) {
                final boolean italic = (fontIndex & 1) != 0;
                final boolean bold = (fontIndex & 2) != 0;
                final FontInfo fontInfo = BrandSpecs.getInstance().getFont(fontClass, italic, bold, false);
                // A class and style with no font from BrandSpecs produces no rule.
                if(fontInfo != null) {
                    final FontKey fontKey = new FontKey(fontInfo.family, italic, bold);
                    // Stops the same family and style from being emitted twice when several font
                    // classes resolve to it.
                    if(!knownFonts.contains(fontKey)) {
                        knownFonts.add(fontKey);

                        final String fontFamily = fontInfo.displayName;
                        final String fontSrc = fontInfo.fileName;
                        StringBuilder fontFaceBuilder = new StringBuilder();
                        fontFaceBuilder.append("@font-face {");
                        // Each declaration is preceded by a tab and each rule ends with a newline,
                        // so the result holds one rule per line.
                        fontFaceBuilder.append(String.format("\tfont-family: '%s';", fontFamily));
                        // Same fonts folder that loadTypeface reads, so one asset file serves both
                        // native and web text.
                        fontFaceBuilder.append(String.format("\tsrc: url('file:///android_asset/fonts/%s');", fontSrc));
                        if(!bold) {
                            fontFaceBuilder.append("\tfont-weight: normal;");
                        } else {
                            fontFaceBuilder.append("\tfont-weight: bold;");
                        }
                        if(!italic) {
                            fontFaceBuilder.append("\tfont-style: normal;");
                        } else {
                            fontFaceBuilder.append("\tfont-style: italic;");
                        }
                        fontFaceBuilder.append("\tfont-variant: normal;");
                        fontFaceBuilder.append("}\n");

                        final String fontFace = fontFaceBuilder.toString();
                        sb.append(fontFace);
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * HOOK. SHOULD BE USED WITH CAUTION
     * Used for override default font set (e.g. replace default system fonts in application)
     */
    public static void overrideSystemTypeface(Context context, String fontName, String fontFile)
    {
        try {
            final Typeface customFont = loadTypeface(context.getAssets(), fontFile);
            // fontName must name a field declared on Typeface itself, such as DEFAULT or
            // SANS_SERIF; set(null, ...) works only because such fields are static.
            final Field field = Typeface.class.getDeclaredField(fontName);
            field.setAccessible(true);
            field.set(null, customFont);
            Log.e(FontManager.class.getSimpleName(), "Successfully set custom font " + fontFile + " instead of " + fontName);
        } catch (Exception e) {
            // Any failure, such as an unknown field name or refused access, is logged and not
            // rethrown.
            Log.e(FontManager.class.getSimpleName(), "Can not set custom font " + fontFile + " instead of " + fontName, e);
        }
    }

    /**
     * Keeps the view's current style but swaps in the app typeface for that style; a view without
     * a typeface counts as normal.
     */
    public static void applyFontToView(TextView view) {
        int typefaceStyle = Typeface.NORMAL;
        Typeface typeface = view.getTypeface();
        if(typeface != null) {
            typefaceStyle = typeface.getStyle();
        }
        boolean bold = (typefaceStyle == Typeface.BOLD) || (typefaceStyle == Typeface.BOLD_ITALIC);
        boolean italic = (typefaceStyle == Typeface.ITALIC) || (typefaceStyle == Typeface.BOLD_ITALIC);
        // Uses the application instance's context rather than the view's, so the shared cache is
        // filled from application assets.
        Typeface applyTypeFace = FontManager.getTypeface(LaunchApplication.getInstance().getApplicationContext(), bold, italic);
        TypefaceApplier.applyTypefaceStyle(view, applyTypeFace, typefaceStyle);
    }
}
