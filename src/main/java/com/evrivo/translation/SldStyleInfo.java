/*
 * Holds one text style's attributes, filled in through setters as ints and optional strings, and
 * renders them in toString as a CSS declaration block inside braces. Sizes come either from a
 * string such as "12px" matched by sizePattern, or from an int that is an index into a table or a
 * raw value. resolveSize turns these into a (number, unit) pair, and formatSize prints it with at
 * most two decimals and a '.' separator. Colors become #RRGGBB when fully opaque, rgba() when
 * partly transparent, and "transparent" when the color is -1 or alpha is 0. Languages are stored
 * byte-swapped and decide whether left-to-right direction is forced.
 */
package com.evrivo.translation;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Language;
import com.evrivo.core.Settings2;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.FontProvider;
import com.evrivo.deluxe.en.ru.TextKey;
import com.evrivo.deluxe.en.ru.util.FontInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SldStyleInfo {
    /**
     * Weight 1 is the "bold" code in getFontWeight; 600 to 900 are numeric bold weights.
     */
    private static final Set<Integer> boldWeights = new HashSet<Integer>(Arrays.asList(1, 600, 700, 800, 900));
    /**
     * Optional spaces, a number with an optional fraction, then a letters-only unit. For example,
     * " 1.5em " gives 1.5 and "em", and ".5px" gives .5 and "px". A bare "12" or "50%" does not
     * match.
     */
    private static Pattern sizePattern = Pattern.compile("\\s*(\\d*\\.?\\d+)\\s*([a-zA-Z]+)\\s*");
    /**
     * English symbols keep '.' as the decimal point on any device locale; "#.##" drops trailing
     * zeros, so 13.0 prints "13" and 0.8433 prints "0.84".
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));

    /**
     * Public entry point to resolveSize; it returns null when no size can be derived.
     */
    public static Pair<Float, String> parseSize(String sizeStr, int sizeInt, boolean includeDefaultDimension) {
        return resolveSize(sizeStr, sizeInt, includeDefaultDimension);
    }

    public static String formatSize(Pair<Float, String> size) {
        // For example, (13.0, "pt") gives "13pt".
        return decimalFormat.format(size.first) + size.second;
    }

    /**
     * Only the low 24 bits of color are used. Color 0x336699 with alpha 255 gives "#336699"; with
     * alpha 128 it gives "rgba(51,102,153,0.5019608)".
     */
    private static StringBuilder appendColor(StringBuilder buf, int color, int alpha) {
        if (color != -1 && alpha != 0) {
            if (alpha == 255) {
                buf.append('#').append(String.format("%06X", 0xFFFFFF & color));
            } else {
                buf.append("rgba(");
                buf.append((color >> 16) & 0xff).append(',').append((color >> 8) & 0xff).append(',').append(color & 0xff).append(',')
                    .append((alpha & 0xff) / 255f)
                    .append(')');
            }
            return buf;
        }
        return buf.append("transparent");
    }

    /**
     * A non-null sizeStr is used first, and its unit is kept as written; a string that does not
     * match gives null. Otherwise a negative sizeInt is clamped to 0 and looked up in
     * percentSizes. A hit becomes a "%" value scaled by Settings2.getTextSize(); for example,
     * index 2 gives 1.3 times the text size. A miss uses sizeInt itself as "pt", so 14 gives 14pt.
     * When includeDefaultDimension is set, string and pt values are multiplied by
     * DictionaryUtils.getDefaultScale(); otherwise by 1.
     */
    private static Pair<Float, String> resolveSize(String sizeStr, int sizeInt, boolean includeDefaultDimension) {
        String units = "";
        float sizeNumeric = Float.NaN;
        float scale = 1;
        if (includeDefaultDimension) {
            scale = Float.NaN;
        }
        if (sizeStr != null) {
            Matcher m = sizePattern.matcher(sizeStr);
            if (m.matches()) {
                sizeNumeric = Float.parseFloat(m.group(1));
                units = m.group(2);
            } else {
                sizeNumeric = Float.NaN;
            }
        } else {
            if (sizeInt < 0) sizeInt = 0;
            sizeNumeric = percentSizes.get(sizeInt, Float.NaN);
            if (!Float.isNaN(sizeNumeric)) {
                units = "%";
                scale = Settings2.getTextSize();
            } else {
                units = "pt";
                sizeNumeric = sizeInt;
            }
        }
        Pair result;
        if (!Float.isNaN(sizeNumeric)) {
            if (Float.isNaN(scale)) {
                scale = DictionaryUtils.getDefaultScale();
            }
            sizeNumeric *= scale;
            // A px size above 0 but below 1 after scaling is raised to 1.
            if ("px".equals(units) && sizeNumeric < 1 && sizeNumeric > 0) {
                sizeNumeric = 1;
            }

            result = new Pair<Float, String>(sizeNumeric, units);
        } else {
            result = null;
        }
        return result;
    }
    /**
     * When set, the string forms take precedence over textSizeInt and lineHeightInt.
     */
    private String textSizeStr;
    private String lineHeightStr;
    private String extraCss;

    private int styleUsage;

    private int textSizeInt;

    private int lineHeightInt;

    private boolean visible;

    /**
     * level selects the vertical-align output in toString: 0 baseline, 1 sub, 2 superscript.
     */
    private int styleMetaType;
    private int level;

    /**
     * Only the value 1 produces line-through.
     */
    private int strikethrough;
    private int weight;
    private int italic;
    private int underline;

    private int fontName;
    private int color, colorAlpha;

    private int backgroundColor, backgroundColorAlpha;

    private int fontFamily; //property never used

    /**
     * Byte-swapped language code, as both toString and TranslateRunnable swap it before use.
     */
    private int language;

    public final int getLanguage() {
        return language;
    }

    public final void setExtraCss(String extraCss) {
        this.extraCss = extraCss;
    }

    public final boolean isBold() {
        return boldWeights.contains(weight);
    }

    /**
     * Codes 0 to 3 map to CSS keywords. Any other value is printed as a number only if it is a
     * multiple of 100 from 100 to 900, so 700 gives "700" while 450 or 1000 give "normal".
     */
    public final String getFontWeight() {
        String result;
        switch (weight) {
            case 0:
                result = "normal";
                break;
            case 1:
                result = "bold";
                break;
            case 2:
                result = "bolder";
                break;
            case 3:
                result = "lighter";
                break;
            default:
                if (weight < 100 || weight > 900 || weight % 100 != 0) {
                    result = "normal";
                } else {
                    result = String.valueOf(weight);
                }
        }
        return result;
    }

    public final boolean isItalic() {
        return italic == 1;
    }

    public final boolean isUnderline() {
        return underline == 1;
    }

    /**
     * Line-height percentages: index 1 selects 110, index 0 selects 150 and index 2 selects 200.
     */
    private static final float[] sizeBases = { 110f, 150f, 200f};
    /**
     * Maps a text-size index to a fraction of the user text size, from 0.57 at index 4 to 1.3 at
     * index 2. Index 0 is the unscaled size.
     */
    private static SparseArray<Float> percentSizes = new SparseArray<Float>();

    static {
        percentSizes.put(4, 57 / 100f);
        percentSizes.put(1, 75 / 100f);
        percentSizes.put(3, 90 / 100f);
        percentSizes.put(0, 1f);
        percentSizes.put(2, 130 / 100f);
    }

    public final int getLevel() {
        return level;
    }

    @SuppressWarnings("WeakerAccess")
	public final int getTextSizeInt() {
        return textSizeInt;
    }

    public final int getStyleUsage() {
        return styleUsage;
    }

    public final int getColor() {
        return color;
    }

    public final int getColorAlpha() {
        return colorAlpha;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundColorAlpha(int backgroundColorAlpha) {
        this.backgroundColorAlpha = backgroundColorAlpha;
    }

    /**
     * Stored as the weight code read by isBold and getFontWeight, so the value can be a keyword
     * code from 0 to 3 or a numeric weight.
     */
    public void setBold(int bold) {
        this.weight = bold;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setColorAlpha(int colorAlpha) {
        this.colorAlpha = colorAlpha;
    }

    @SuppressWarnings("SpellCheckingInspection")
	public void setFontFamely(int fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setFontName(int fontName) {
        this.fontName = fontName;
    }

    public void setItalic(int italic) {
        this.italic = italic;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLineHeightInt(int lineHeightInt) {
        this.lineHeightInt = lineHeightInt;
    }

    public void setLineHeightStr(String lineHeightStr) {
        this.lineHeightStr = lineHeightStr;
    }

    public void setStrikethrough(int strikethrough) {
        this.strikethrough = strikethrough;
    }

    public void setStyleMetaType(int styleMetaType) {
        this.styleMetaType = styleMetaType;
    }

    public void setStyleUsage(int styleUsage) {
        this.styleUsage = styleUsage;
    }

    public void setTextSizeInt(int textSizeInt) {
        this.textSizeInt = textSizeInt;
    }

    public void setTextSizeStr(String textSizeStr) {
        this.textSizeStr = textSizeStr;
    }

    public void setUnderline(int underline) {
        this.underline = underline;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        StringBuilder sw = new StringBuilder();
        // The adapter writes into the same builder as the direct appends below, so the order of
        // calls is the order of the output.
        CssWriterAdapter css = new CssWriterAdapter(sw);

        css.openBracket();

        // Both color lines are always written, falling back to "transparent".
        appendColor(sw.append("\tcolor: "), color, colorAlpha).append(";\n");
        appendColor(sw.append("\tbackground-color: "), backgroundColor, backgroundColorAlpha).append(";\n");

        // Stays false on the FontProvider branch, so italic only affects the font lookup on the
        // other branch.
        boolean italic = false;
        // When FontProvider supports this key, its text replaces the weight, style and family
        // lines built below.
        if (FontProvider.isSupported(TextKey.ARTICLE_STYLE_INFO)) {
            sw.append("\t").append(FontProvider.getString(TextKey.ARTICLE_STYLE_INFO, this));
        } else {
            css.property("font-weight:", getFontWeight());
            if (isItalic()) {
                italic = true;
                sw.append("\tfont-style: italic;\n");
            }
            final String baseFont = "ttf";
            // A fontName at or beyond the end of the font type table falls back to type 0.
            int cType = fontName < ViewMode.getFontTypes().length ? ViewMode.getFontTypes()[fontName] : 0;
            FontInfo fontInfo = BrandSpecs.getInstance().getFont(cType, italic, isBold(), true);
            if (fontInfo != null) {
                // Puts the family name in place of the "ttf" placeholder; a family "Serif" gives
                // font-family: "Serif";.
                sw.append("\tfont-family: \"ttf\";\n".replace(baseFont, fontInfo.family));
            }
        }
        // The size is omitted when resolveSize returns null, for example when textSizeStr does not
        // match sizePattern.
        Pair<Float, String> size = resolveSize(textSizeStr, textSizeInt, true);
        if (size != null) {
            sw.append("\tfont-size: ").append(formatSize(size)).append(";\n");
        }

        // line height: indexes 1, 0, 2 select percent bases, other values are pixels
        int lineHeightIndex = lineHeightInt;
        float lineHeightScale = Float.NaN;
        String lineHeightUnits = "";
        float lineHeightNumeric;
        if (lineHeightStr != null) {
            Matcher m = sizePattern.matcher(lineHeightStr);
            if (m.matches()) {
                lineHeightNumeric = Float.parseFloat(m.group(1));
                lineHeightUnits = m.group(2);
            } else {
                lineHeightNumeric = Float.NaN;
            }
        } else {
            // A negative index is clamped to 0, so it selects 150%.
            if (lineHeightIndex < 0) lineHeightIndex = 0;
            if (lineHeightIndex == 1) {
                lineHeightNumeric = sizeBases[0];
            } else if (lineHeightIndex == 0) {
                lineHeightNumeric = sizeBases[1];
            } else if (lineHeightIndex == 2) {
                lineHeightNumeric = sizeBases[2];
            } else {
                lineHeightNumeric = Float.NaN;
            }
            if (!Float.isNaN(lineHeightNumeric)) {
                lineHeightScale = 1;
                lineHeightUnits = "%";
            } else {
                // An index outside 0 to 2 is used as a pixel count, so 20 becomes 20px before
                // scaling.
                lineHeightNumeric = lineHeightIndex;
                lineHeightUnits = "px";
            }
        }
        Pair<Float, String> lineHeight;
        if (!Float.isNaN(lineHeightNumeric)) {
            if (Float.isNaN(lineHeightScale)) {
                lineHeightScale = DictionaryUtils.getDefaultScale();
            }
            // Percent values are not scaled, and the table path only ever gives "%". Values from a
            // string with any other unit, and raw pixel values, are multiplied by the default
            // scale.
            if (!"%".equals(lineHeightUnits)) {
                lineHeightNumeric *= lineHeightScale;
            }
            lineHeight = new Pair<Float, String>(lineHeightNumeric, lineHeightUnits);
        } else {
            lineHeight = null;
        }

        if (lineHeight != null) {
            sw.append("\tline-height: ").append(formatSize(lineHeight)).append(";\n");
        }
        // Any level other than 0, 1 or 2 emits no vertical-align.
        switch (level) {
            case 0:
                sw.append("\tvertical-align: baseline;\n");
                break;
            case 1:
                sw.append("\tvertical-align: sub;\n");
                break;
            case 2:
                sw.append(BrandSpecs.getInstance().getSuperscriptStyle());
                break;
        }
        // Strikethrough takes precedence over underline. Before KitKat, underline is drawn as a
        // thin bottom border instead of text-decoration.
        if (strikethrough == 1) {
            sw.append("\ttext-decoration:line-through;\n");
        } else if (isUnderline()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                sw.append("\ttext-decoration:underline;\n");
            } else {
                sw.append("\tborder-bottom:thin solid;\n");
            }
        }
        // Appended verbatim, so extraCss must carry its own tabs, semicolons and newlines.
        if (!TextUtils.isEmpty(extraCss)) {
            sw.append(extraCss);
        }
        // The stored language is swapped back before lookup. Right-to-left languages get no
        // direction rules; every other language is forced to ltr with an embedded bidi level.
        switch (Language.fromCode(com.evrivo.deluxe.en.ru.util.DictionaryUtils.swapBytes(language))) {
            case Hebrew:
            case Arabic:
			case Urdu:
			case Persian:
			case Persian2:
                break;
            default:
                sw.append("\tdirection: ltr;\n\tunicode-bidi: embed\n");
        }
        css.closeBracket();
        return sw.toString();
    }

    /**
     * Small helper that writes braces and "name value;" lines into the shared builder. The name
     * passed to property must include its own colon.
     */
    private static class CssWriterAdapter {

        final StringBuilder pw;

        CssWriterAdapter(StringBuilder pw) {
            this.pw = pw;
        }

        public CssWriterAdapter openBracket() {
            pw.append("{\n");
            return this;
        }

        public CssWriterAdapter closeBracket() {
            pw.append("}\n");
            return this;
        }

        public CssWriterAdapter property(String name, String value) {
            pw.append('\t').append(name).append(value).append(";\n");
            return this;
        }
    }
}
