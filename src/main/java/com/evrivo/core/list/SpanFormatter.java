/*
 * Builds styled text from dictionary style records. Each piece of text gets typeface, style and
 * foreground color spans taken from the current style, and is then appended to a builder. The
 * style list is read once from the session's dictionary at construction. formatItem picks a style
 * for each cached string by index, formatText uses the style it is given, and formatPlain reuses
 * whichever style was set last.
 */
package com.evrivo.core.list;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.WordItem;
import com.evrivo.translation.SldStyleInfo;

import java.util.List;

public final class SpanFormatter
{
    private SldStyleInfo style;
    private List<SldStyleInfo> styles;
    private final Context context;
    
    public SpanFormatter() {
        this.styles = LaunchApplication.getInstance().getOrCreateSession().getDictionary().getStyleInfos();
        this.context = LaunchApplication.getInstance().getApplicationContext();
    }
    
    private SpannableStringBuilder appendSpan(final String s, final SpannableStringBuilder spannableStringBuilder) {
        final SpannableString spannableString = new SpannableString(s);
        // The typeface and style spans come from the style's italic and bold flags through the
        // shared WordAdapter helper.
        WordAdapter.applyStyle(spannableString, this.context, this.style.isItalic(), this.style.isBold());
        final SldStyleInfo style = this.style;
        // The alpha is shifted into the top byte and OR-ed with the color, so alpha 0xFF and color
        // 0x336699 give 0xFF336699.
        final int n = style.getColor() | style.getColorAlpha() << 24;
        spannableString.setSpan(new ForegroundColorSpan(n), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append((CharSequence)spannableString);
        return spannableStringBuilder;
    }
    
    public final SpannableStringBuilder formatItem(final WordItem wordItem, final int n) {
        SpannableStringBuilder appendSpan = new SpannableStringBuilder();
        // Each cached entry for index n is visited; a null string is skipped, and the entry's int
        // picks its style from the list.
        for (int cachedCount = wordItem.getCachedCount(n), i = 0; i < cachedCount; ++i) {
            final String cachedString = wordItem.getCachedString(n, i);
            if (cachedString != null) {
                this.style = this.styles.get(wordItem.getCachedInt(n, i));
                appendSpan = this.appendSpan(cachedString, appendSpan);
            }
        }
        return appendSpan;
    }
    
    public final SpannableStringBuilder formatText(final SldStyleInfo style, final String s) {
        SpannableStringBuilder appendSpan = new SpannableStringBuilder();
        // A null style or empty text returns an empty builder and leaves the current style
        // unchanged.
        if (style != null && !TextUtils.isEmpty((CharSequence)s)) {
            this.style = style;
            appendSpan = this.appendSpan(s, appendSpan);
        }
        return appendSpan;
    }
    
    public final SpannableStringBuilder formatPlain(final String s) {
        SpannableStringBuilder appendSpan = new SpannableStringBuilder();
        // Returns an empty builder until an earlier call has set a style.
        if (this.style != null) {
            appendSpan = this.appendSpan(s, appendSpan);
        }
        return appendSpan;
    }
}
