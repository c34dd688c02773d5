/*
 * Maps text keys to fonts for this branding: supports answers from a fixed key set, format and
 * getFileName emit CSS for web content, applyTo sets typefaces on native TextViews and initialize
 * replaces the system serif typeface. Five article-like keys form one group: getFileName declares
 * @font-face rules for the UbuntuFonts specs plus the default font, and format sets that family on
 * body. The style info key turns an SldStyleInfo payload into weight and style declarations. List
 * and input keys pick one of two serif families by edition and SDK level.
 */
package com.evrivo.branding;

import static com.evrivo.deluxe.en.ru.TextKey.ABOUT_BODY;
import static com.evrivo.deluxe.en.ru.TextKey.ARTICLE_BODY;
import static com.evrivo.deluxe.en.ru.TextKey.ARTICLE_SETTING_PREVIEW;
import static com.evrivo.deluxe.en.ru.TextKey.ARTICLE_STYLE_INFO;
import static com.evrivo.deluxe.en.ru.TextKey.FLASHCARDS_FRONT_BODY;
import static com.evrivo.deluxe.en.ru.TextKey.MANAGE_HOWTO;
import static com.evrivo.deluxe.en.ru.TextKey.NEWS_BODY;
import static com.evrivo.deluxe.en.ru.TextKey.NEWS_ITEM;
import static com.evrivo.deluxe.en.ru.TextKey.NO_MATCH;
import static com.evrivo.deluxe.en.ru.TextKey.PRODUCT_DESCRIPTION;
import static com.evrivo.deluxe.en.ru.TextKey.RESTORE_PURCHASES_FAQ_BODY;
import static com.evrivo.deluxe.en.ru.TextKey.SEARCH_AND_INPUT_DESCRIPTION;
import static com.evrivo.deluxe.en.ru.TextKey.WORDS_INPUT;
import static com.evrivo.deluxe.en.ru.TextKey.WORD_ITEM;

import android.content.Context;
import android.os.Build;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.FontProvider;
import com.evrivo.deluxe.en.ru.FontSpec;
import com.evrivo.deluxe.en.ru.TextKey;
import com.evrivo.deluxe.en.ru.util.FontManager;
import com.evrivo.translation.SldStyleInfo;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Font styles for the Duden products.
 */
final class DudenFontStyles extends FontProvider {
    /**
     * The fourteen keys for which supports returns true.
     */
    private final HashSet<TextKey> styledKeys;

    private DudenFontStyles() {
        this.styledKeys = new HashSet<>(Arrays.asList(new TextKey[] {
                ABOUT_BODY,
                ARTICLE_SETTING_PREVIEW,
                FLASHCARDS_FRONT_BODY,
                NEWS_ITEM,
                NEWS_BODY,

                ARTICLE_BODY,
                ARTICLE_STYLE_INFO,
                RESTORE_PURCHASES_FAQ_BODY,
                SEARCH_AND_INPUT_DESCRIPTION,
                PRODUCT_DESCRIPTION,
                MANAGE_HOWTO,

                WORDS_INPUT,
                WORD_ITEM,
                NO_MATCH
        }));
    }

    /**
     * Package-private constructor used by {@link DudenBranding#getFlashcardConfig()}.
     * @param ignore unused
     */
    DudenFontStyles(byte ignore) {
        this();
    }

    @Override
    public String format(final TextKey key, Object... payload) {
        final String rv;
        // These five keys get a body rule naming the UbuntuFonts family with a sans-serif
        // fallback; getFileName declares the fonts for the same five keys.
        if (key.isOneOf(
                ARTICLE_BODY,
                ABOUT_BODY,
                ARTICLE_SETTING_PREVIEW,
                FLASHCARDS_FRONT_BODY,
                NEWS_BODY
        )) {
            rv = "body{"
                    + "font-family:'Ubuntu',sans-serif;"
                    + "}";
        } else if (key.isOneOf(ARTICLE_STYLE_INFO)) {
            // payload[0] must be an SldStyleInfo for this key; the cast fails otherwise, and an
            // empty payload throws.
            final SldStyleInfo styleInfo = (SldStyleInfo) payload[0];
            // Weight normal adds nothing, any other weight is copied verbatim. Example: weight
            // bold and italic give font-weight:bold;font-style:italic;, weight normal and not
            // italic give an empty string.
            rv = (("normal".equals(styleInfo.getFontWeight()) ? "" : "font-weight:" + styleInfo.getFontWeight() + ";")
                            + (styleInfo.isItalic() ? "font-style:italic;" : ""));
        } else {
            // Every other key, including supported ones such as NEWS_ITEM, contributes no CSS.
            rv = "";
        }
        return rv;
    }

    @Override
    public void initialize(Context context) {
        // The system serif typeface is replaced with Montserrat.
        FontManager.overrideSystemTypeface(context, "SERIF", MontserratFonts.regular.fileName);
    }

    @Override
    public void applyTo(final TextKey textKey, final TextView view, Object... payload) {
        if (textKey.isOneOf(
                textKey,
                RESTORE_PURCHASES_FAQ_BODY,
                SEARCH_AND_INPUT_DESCRIPTION,
                PRODUCT_DESCRIPTION,
                MANAGE_HOWTO
        )) {
            view.setTypeface(UbuntuFonts.regular.getTypeface());
        }

        if (textKey.isOneOf(
            WORDS_INPUT,
            WORD_ITEM,
            NO_MATCH
        )) {
            // NotoSerifFonts is used only for the special edition below Lollipop; every other
            // case, including that edition on Lollipop or later, uses DroidSerifFonts.
            view.setTypeface((DudenBranding.isSpecialEdition() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ? NotoSerifFonts.regular : DroidSerifFonts.regular).getTypeface());
        }

        if (textKey.isOneOf(NEWS_ITEM)) {
            // payload[0] must be a Boolean: true selects regular, false bold; a missing or null
            // payload throws.
            view.setTypeface((((boolean) payload[0]) ? MontserratFonts.regular : MontserratFonts.bold).getTypeface());
        }
    }


    @Override
    public boolean supports(final TextKey textKey) {
        // Plain membership in the fixed set, which is never changed after construction.
        return styledKeys.contains(textKey);
    }

    @Override
    public String getFileName(final TextKey key) {
        final String rv;
        if (key.isOneOf(
                ARTICLE_BODY,
                ABOUT_BODY,
                ARTICLE_SETTING_PREVIEW,
                FLASHCARDS_FRONT_BODY,
                NEWS_BODY
        )) {
            // Nine specs in order, the last being the inherited defaultFont; each becomes one
            // @font-face rule.
            final FontSpec[] families = {
                    UbuntuFonts.light,
                    UbuntuFonts.lightItalic,
                    UbuntuFonts.regular,
                    UbuntuFonts.italic,
                    UbuntuFonts.medium,
                    UbuntuFonts.mediumItalic,
                    UbuntuFonts.bold,
                    UbuntuFonts.boldItalic,
                    defaultFont,
            };
            String fontCSS = "";
            for (int i = 0; i < families.length; i++) {
                FontSpec font = families[i];
                fontCSS += "\n@font-face{"
                        + "font-family:'" + font.name + "';"
                        + (font.italicName == null ? "" : "font-weight:" + font.italicName + ";")
                        + (font.boldItalicName == null ? "" : "font-style:" + font.boldItalicName + ";")
                        + "src:url('file:///android_asset/fonts/" + font.fileName + "');}";
            }
            // A trailing newline ends the block; keys outside the group get the empty string.
            rv = fontCSS + "\n";
        } else {
            rv = "";
        }
        return rv;
    }
}
