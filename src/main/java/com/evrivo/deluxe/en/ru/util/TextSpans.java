package com.evrivo.deluxe.en.ru.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.util.Pair;

import com.evrivo.deluxe.en.ru.PriceDiscount;
import com.evrivo.deluxe.en.ru.R;
import com.torvibex.dictionary.LaunchApplication;

import java.util.Locale;

/** Text and span helpers. */
public final class TextSpans {

    private TextSpans() {
    }

    /**
     * Stress marks (combining grave and acute) and soft hyphens: dropped from plain text (for searching and
     * comparing), written as numeric entities in html.
     */
    public static String wrapSpecialLetters(String text, boolean html) {
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u0300' || c == '\u0301' || c == '\u00AD') {
                if (html) {
                    result.append("&#").append((int) c).append(';');
                }
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    /** Removes the white space at both ends, in place. */
    public static void trimSpaces(SpannableStringBuilder text) {
        while (text.length() > 0 && Character.isWhitespace(text.charAt(text.length() - 1))) {
            text.delete(text.length() - 1, text.length());
        }
        while (text.length() > 0 && Character.isWhitespace(text.charAt(0))) {
            text.delete(0, 1);
        }
    }

    /** The regular price struck through, then the discounted price in the discount colour. */
    public static Spannable buildColoredPair(PriceDiscount info) {
        SpannableStringBuilder text = new SpannableStringBuilder(info.regularPrice.display);
        text.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(' ');
        int start = text.length();
        text.append(info.discountedPrice.display);
        text.setSpan(new ForegroundColorSpan(LaunchApplication.getAppResources().getColor(R.color.discount_color)),
                start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** Replaces each placeholder (pair.first) of the text by the drawable pair.second, at the text's line height. */
    @SafeVarargs
    public static SpannableStringBuilder addImageSpans(Context context, String text, Pair<String, Integer>... images) {
        SpannableStringBuilder result = new SpannableStringBuilder(text);
        for (Pair<String, Integer> image : images) {
            int index;
            while ((index = result.toString().indexOf(image.first)) != -1) {
                Drawable drawable = context.getResources().getDrawable(image.second);
                int size = Math.round(context.getResources().getDisplayMetrics().scaledDensity * 18);
                drawable.setBounds(0, 0, size, size);
                result.replace(index, index + image.first.length(), " ");
                result.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), index, index + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

    /** Makes the text safe to embed in html attribute values and scripts. */
    public static String replaceApostrophes(String text) {
        return text == null ? "" : text.replace("'", "&#39;");
    }

    public static String formatByteSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.getDefault(), "%.1f %sB", bytes / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }
}
