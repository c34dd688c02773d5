package com.evrivo.deluxe.en.ru.util;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/** Html text for text views. */
public final class HtmlUtils {

    private HtmlUtils() {
    }

    /** @param trim whether to drop the white space (such as the paragraph breaks) at both ends */
    public static Spanned fromHtml(String html, boolean trim) {
        Spanned text = Html.fromHtml(html == null ? "" : html);
        if (!trim) {
            return text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        TextSpans.trimSpaces(builder);
        return builder;
    }
}
