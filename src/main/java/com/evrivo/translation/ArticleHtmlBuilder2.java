/*
 * Renders the morphological forms of a word item as a standalone HTML page holding one table.
 * hasMorphoForms tests whether any form table exists and, along the way, stores the morphology
 * lookup as the item's data source. renderArticle reads that data source and asks the current
 * branch's morphology wrapper for the forms of each distinct related form. It widens columnCount
 * to 2 or 3 to fit them and hands the result to renderEntries. renderEntries writes CSS sized from
 * the text size setting and delegates each entry's title and rows to appendEntry, which encodes
 * text through appendEscaped and isVisibleChar.
 */
package com.evrivo.translation;

import android.util.Pair;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Language;
import com.evrivo.core.LookupNode;
import com.evrivo.core.MatchResult;
import com.evrivo.core.Settings2;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.util.DictionaryUtils;
import com.evrivo.deluxe.en.ru.util.FontInfo;
import com.evrivo.deluxe.en.ru.util.FontManager;
import com.evrivo.deluxe.en.ru.util.TextSpans;
import com.evrivo.morphology.RelatedEntry;
import com.evrivo.morphology.MorphoForm;
import com.evrivo.morphology.MorphoForm.MorphoFormItem;
import com.evrivo.wrappers.morphology.MorphologyWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * Builds the HTML table of morphological forms.
 *
 */
public final class ArticleHtmlBuilder2 {

    /**
     * Widest column count needed by any form rendered so far, 2 or 3, used for every full-width
     * colspan; it starts at 0 and renderArticle only ever raises it, so it keeps the largest value
     * across calls on the same instance.
     */
    private int columnCount;

    /**
     * Builds the whole page: a head with CSS, then one table holding every entry in list order. It
     * relies on columnCount having been set by renderArticle, because title and separator rows
     * span that many columns.
     */
    private String renderEntries(String text, LinkedList<Pair<String, ArrayList<MorphoForm>>> entries) {
        StringBuilder html = new StringBuilder();
        html.append("<html>");
        html.append("<head>");
        html.append("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'>");
        html.append("<meta name='viewport' content='initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0'>");
        html.append("<style type='text/css'>");
        html.append(FontManager.buildFontFaceCss(null));
        String fontName = null;
        // The brand font's family, if there is one, replaces the 'ttf' marker in the body rule
        // below; without a font the marker becomes empty and the body gets no font-family.
        FontInfo fontInfo = BrandSpecs.getInstance().getFont(0, false, false, true);
        if (fontInfo != null) {
            fontName = fontInfo.family;
        }
        String standardDeclaration = "body { margin:0; padding:0; background-color:transparent; font-size:12pt; ttf}";
        html.append(standardDeclaration.replace("ttf",
                fontName == null ? "" : "font-family:'" + fontName + "';"));
        html.append(".title {");
        html.append("  border-top: 1px solid #e8e8e8; border-bottom: 1px solid #e8e8e8; ");
        html.append("  max-width: 100%;");
        html.append("  padding: 6px 10px 6px 10px;");
        html.append("  font: bold 12pt Droid, sanserif, sans;");
        html.append("  text-align: center;");
        html.append("  clear: both;");
        html.append("  background: #f2f2f2;");
        html.append("}");
        // Sizes are percentages scaled from the text size setting and rounded up; a text size of
        // 100 gives 80, 85, 90 and 120 for size1, size2, size3 and size7, and baseSize 100 gives
        // the .sep rule a height of 10px.
        int size1 = (int) Math.ceil(Settings2.getTextSize() * 0.8);
        int size2 = (int) Math.ceil(Settings2.getTextSize() * 0.85);
        int size3 = (int) Math.ceil(Settings2.getTextSize() * 0.9);
        int size4 = (int) Math.ceil(Settings2.getTextSize() * 0.95);
        int baseSize = Settings2.getTextSize();
        int size6 = (int) Math.ceil(Settings2.getTextSize() * 1.05);
        int size7 = (int) Math.ceil(Settings2.getTextSize() * 1.2);
        html.append(".headword {");
        html.append(" font-weight: bold; font-family: 'DejaVu Sans';");
        html.append(" font-size: ").append(size7).append("%;");
        html.append(" color: #3d3d3d;");
        html.append("}");
        html.append(".headword.part {");
        html.append(" font-weight: bold; font-family: 'DejaVu Sans';");
        html.append(" font-size: ").append(size3).append("%;");
        html.append(" padding-top:6px;");
        html.append(" color:#5b5b5b;");
        html.append("}");
        html.append(".text.part.form {");
        html.append(" padding:4px 10px 4px 10px;");
        // Alignment comes from the branding and the same value is applied to every table cell in
        // appendEntry.
        String align = BrandSpecs.getInstance().getTextAlignment();
        html.append("\ttext-align: ").append(align).append(";");
        html.append(" font-family: 'DejaVu Sans';");
        html.append(" font-size: ").append(size2).append("%;");
        html.append(" color: #7b7b7b;");
        html.append("}");
        html.append(".column1 {");
        html.append(" display:inline-block;");
        html.append(" font-family: 'DejaVu Sans';");
        html.append(" font-size: ").append(size1).append("%;");
        html.append(" padding-top:3px; padding-bottom:3px;");
        html.append(" padding-left:4px; padding-right:2px;");
        html.append(" margin-left:6px;");
        html.append(" word-wrap:break-word;");
        html.append(" color: #4f4f4f;");
        html.append("}");
        html.append(".column2 {");
        html.append(" display:inline-block;");
        html.append(" font-family: 'DejaVu Sans';");
        html.append(" font-size: ").append(size2).append("%;");
        html.append(" padding-top:3px; padding-bottom:3px;");
        html.append(" padding-left:3px; padding-right:2px;");
        html.append(" word-wrap:break-word;");
        html.append(" color: #070707;");
        html.append("}");
        html.append(".column3 {");
        html.append(" display:inline-block;");
        html.append(" font-weight: bold; font-family: 'DejaVu Sans';");
        html.append(" font-size: ").append(size2).append("%;");
        html.append(" padding-top:3px; padding-bottom:3px;");
        html.append(" padding-left:3px; padding-right:4px;");
        html.append(" margin-right:3px;");
        html.append(" word-wrap:break-word;");
        html.append(" color: #3f3f3f;");
        html.append("}");
        html.append(".red { color:red; }");
        html.append(".sep { height:").append((int)(baseSize * 0.1)).append("px; }");
        html.append(".part_sep { background:#dfdfdf; height:1px; }");
        html.append("</style>");
        html.append("</head>");
        html.append("<body>");
        html.append("<table border='0' cellpadding='0' cellspacing='0' style='width:100%;'>");
        // A separator row goes between consecutive entries but not after the last one, so n
        // entries yield n-1 separators.
        for (int i = 0, n = entries.size(); i < n; i++) {
            appendEntry(html, text, entries.get(i).first, entries.get(i).second);
            if (i < n - 1) {
                html.append("<tr><td colspan='").append(columnCount).append("'>");
                html.append("<div class='sep'></div>");
                html.append("</td></tr>");
            }
        }
        html.append("</table>");
        html.append("</body>");
        html.append("</html>");
        return html.toString();
    }

    /**
     * Newlines become <br/>, the two code points rejected by isVisibleChar are dropped, and
     * control characters, '<', '=', '>' and anything above '}' are written as '&#' plus the
     * decimal code. For example 'a<b' becomes 'a&#60b' and 'é' becomes '&#233'; all other
     * characters pass through unchanged.
     */
    private static void appendEscaped(StringBuilder b, String text) {
        for (char c : text.toCharArray()) {
            if (c == '\n') {
                b.append("<br/>");
            } else if (isVisibleChar(c)) {
                if (c < ' ' || c >= '<' && c <= '>' || c > '}') {
                    b.append("&#" + ((int) c));
                } else {
                    b.append(c);
                }
            }
        }
    }

    /**
     * Writes one entry: a title row with the headword text and the related form word, then, for
     * each form, an optional name row and one row per non-blank item. Every character of the title
     * and form name is written as a decimal reference, not only the special ones.
     */
    private void appendEntry(StringBuilder b, String text, String word, ArrayList<MorphoForm> variants) {
        b.append("<tr><td colspan='").append(columnCount).append("'>");
        b.append("<div class='title'>");
        b.append("<span class='headword'>");
        // The headword goes through TextSpans.wrapSpecialLetters before encoding, so anything that
        // call inserts is also written as character references.
        text = TextSpans.wrapSpecialLetters(text, false);
        for (char c : text.toCharArray()) {
            if (isVisibleChar(c)) {
                b.append("&#" + ((int) c));
            }
        }
        b.append("</span>");
        b.append("<br/>");
        b.append("<span class='headword part'>");
        for (char c : word.toCharArray()) {
            if (isVisibleChar(c)) {
                b.append("&#" + ((int) c));
            }
        }
        b.append("</span>");
        b.append("</div>");
        b.append("</td></tr>");
        for (MorphoForm form : variants) {
            ArrayList<MorphoForm.MorphoFormItem> column2texts = form.items;
            // depth is the column count this form needs: 2 when it has no items or its first
            // item's column2Text is empty, and 3 otherwise. renderArticle uses the same rule to
            // set columnCount.
            int depth;
            if (column2texts.isEmpty() || column2texts.get(0).column2Text.length() == 0) {
                depth = 2;
            } else {
                depth = 3;
            }
            // The name row is written only for a non-empty form name, and it spans all columns.
            if (form.name.length() > 0) {
                b.append("<tr bgcolor='#e8e8e8'>");
                b.append("<td colspan='").append(columnCount).append("'>");
                b.append("<div class='text part form'>");
                for (char c : form.name.toCharArray()) {
                    if (isVisibleChar(c)) {
                        b.append("&#" + ((int) c));
                    }
                }
                b.append("</div>");
                b.append("</td>");
                b.append("</tr>");
            }
            int s = column2texts.size();
            for (int i = 0; i < s; i++) {
                MorphoForm.MorphoFormItem tr = column2texts.get(i);
                // An item whose column2 and column3 texts are both blank after trimming produces
                // no row, even when column1 has text.
                if (tr.column2Text.trim().length() == 0 && tr.column3Text.trim().length() == 0) {
                    continue;
                }
                b.append("<tr valign='middle' bgcolor='#f8f8f8'>");
                String align = BrandSpecs.getInstance().getTextAlignment();
                // A two-column form in a three-column table widens its first cell: with
                // columnCount 3 and depth 2 the cell gets colspan 2, so the row still fills the
                // table width.
                b.append("<td " + (depth < columnCount ? "colspan='" + (columnCount - 1) + "' " : "")
                        + "align='" + align + "'>");
                b.append("<span class='column1'>");
                appendEscaped(b, tr.column1Text);
                b.append("</span>");
                b.append("</td>");
                // The middle cell exists only for three-column forms, so column2Text is never
                // written for a two-column form.
                if (depth > 2) {
                    b.append("<td align='" + align + "'>");
                    b.append("<span class='column2'>");
                    appendEscaped(b, tr.column2Text);
                    b.append("</span>");
                    b.append("</td>");
                }
                b.append("<td align='" + align + "'>");
                // Items flagged same get the extra 'red' class, which the CSS colours red.
                b.append("<span class='column3" + (tr.same ? " red" : "") + "'>");
                appendEscaped(b, tr.column3Text);
                b.append("</span>");
                b.append("</td>");
                b.append("</tr>");
                // A thin separator follows each item index except the last.
                if (i < s - 1) {
                    b.append("<tr><td colspan='").append(columnCount).append("'><div class='part_sep'></div></td></tr>");
                }
            }
        }
    }

    /**
     * Returns false for exactly two code points, which every writer in this class drops from its
     * output; all other characters count as visible.
     */
    private static boolean isVisibleChar(char c) {
        return c != 0x32d && c != 0x32c;
    }

    /**
     * Returns true only when a morphology lookup exists for the headword, the branch language is
     * not German, Dutch or Italian, and the wrapper yields at least one form for some related
     * form. When the lookup exists, the method stores it as the item's data source even if it then
     * returns false.
     */
    public static boolean hasMorphoForms(Dictionary d, WordItem item) {
        boolean result = false;
        LookupNode branch = d.getCurrentBranch(BrandSpecs.getInstance().isTabletOnly());
        boolean exist = branch != null;
        // Without a current branch there is no wrapper to ask, so the answer is false before any
        // lookup.
        if (!exist) {
            return false;
        }
        // This first lookup, with both flags false, only tests existence; the stored data source
        // comes from a second lookup that passes the branding's tablet-only flag.
        exist = d.lookupMorphology(item.getHeadword(), false, false) != null;
        if (exist) {
            item.setDataSource(d.lookupMorphology(item.getHeadword(), BrandSpecs.getInstance().isTabletOnly(), false));
            MorphologyWrapper wrapper = branch.getWrapper();
            // The language is decoded from the wrapper info code packed into four characters; the
            // languages listed below always get false here.
            Language l = Language.fromCode(DictionaryUtils.packFourChars(branch.getWrapper().getInfo().getCode()));
            switch (l) {
                case German:
                case Dutch:
                case Italian:
                    return false;
                default:
            }
            // A set drops duplicate form strings, so the wrapper is asked once per distinct form,
            // and the first non-empty result ends the search.
            Set<String> knownWords = new HashSet<String>();
            MatchResult matchResult = item.getDataSource();
            if (matchResult != null) {
                for (RelatedEntry form : matchResult.morphForms) {
                    Collections.addAll(knownWords, form.forms);
                }
                for (String preposition : knownWords) {
                    String prepositionWordSpans = TextSpans.wrapSpecialLetters(item.getHeadword(), false);
                    ArrayList<MorphoForm> matches = wrapper.getForms(prepositionWordSpans, preposition);
                    if (!matches.isEmpty()) {
                        return true;
                    }
                }
            }
            result = false;
        }
        return result;
    }

    /**
     * Needs the item's data source with at least one related entry, because morphForms[0] is read.
     * The title is the single entry's word when there is only one and it differs from the headword
     * ignoring case; headword 'ran' with entry word 'run' shows 'run', while entry word 'Ran'
     * keeps 'ran'.
     */
    public final String renderArticle(WordItem item, Dictionary dictionary) {
        String unknownFormReplacement = item.getDataSource().morphForms.length <= 1 &&
                !item.getHeadword().equalsIgnoreCase(item.getDataSource().morphForms[0].word)
                ? item.getDataSource().morphForms[0].word : item.getHeadword();
        // Collects related form strings in first-seen order without duplicates: entries with forms
        // [run, ran] and [run] give [run, ran]. Each string becomes one entry of the page, in this
        // order.
        LinkedList<String> knownForms = new LinkedList<String>();
        for (RelatedEntry form : item.getDataSource().morphForms) {
            for (String s : form.forms) {
                if (!knownForms.contains(s)) {
                    knownForms.add(s);
                }
            }
        }
        LinkedList<Pair<String, ArrayList<MorphoForm>>> wrappedMatches = new LinkedList<Pair<String, ArrayList<MorphoForm>>>();
        for (String form : knownForms) {
            String text = TextSpans.wrapSpecialLetters(item.getHeadword(), false);
            LookupNode branch = dictionary.getCurrentBranch(BrandSpecs.getInstance().isTabletOnly());
            ArrayList<MorphoForm> matches = branch.getWrapper().getForms(text, form);
            wrappedMatches.add(new Pair<String, ArrayList<MorphoForm>>(form, matches));
        }
        // Before rendering, columnCount is widened to the largest need of any form, using the same
        // 2-or-3 rule as appendEntry, so every colspan in the page agrees.
        for (int i = 0, n = wrappedMatches.size(); i < n; i++) {
            Pair<String, ArrayList<MorphoForm>> current = wrappedMatches.get(i);
            for (MorphoForm form : current.second) {
                int columns;
                ArrayList<MorphoForm.MorphoFormItem> column2texts = form.items;
                if (column2texts.isEmpty() || column2texts.get(0).column2Text.length() == 0) {
                    columns = 2;
                } else {
                    columns = 3;
                }
                columnCount = Math.max(columnCount, columns);
            }
        }
        return renderEntries(unknownFormReplacement, wrappedMatches);
    }
}
