/*
 * Builds a complete HTML page for one dictionary article: a head with font, style, highlight and
 * script sections, then a body with optional running heads, an optional dictionary title, and the
 * article blocks. Callers first call startBuilding, which creates fresh buffers, then prepareWord
 * or renderWord and setStyles. They then feed blocks through handleBlock, call endBuilding, and
 * read the result with getResult. Blocks are collected in a NavigationChain and written by
 * HtmlBlockWriter or by an external ArticleRenderer. All markup goes to a TextBuffer through the
 * append methods. Marker comments let endBuilding later remove the running heads or fill in
 * generated styles.
 */
package com.evrivo.translation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.branding.BrandingFlag;
import com.evrivo.branding.TableFormat;
import com.evrivo.core.Base64Util;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.Language;
import com.evrivo.core.TranslateArgs;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.list.CursorWordAdapter;
import com.evrivo.core.persistent.FavoritesTable;
import com.evrivo.deluxe.en.ru.FontProvider;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.TextKey;
import com.evrivo.deluxe.en.ru.util.DictionaryUtils;
import com.evrivo.deluxe.en.ru.util.FontManager;
import com.evrivo.deluxe.en.ru.util.StreamUtils;
import com.evrivo.deluxe.en.ru.util.TextSpans;
import com.evrivo.translation.builder.HtmlBuilder;
import com.evrivo.translation.block.ArticleEventBlock;
import com.evrivo.translation.block.BaseBlock;
import com.evrivo.translation.block.BlockType;
import com.evrivo.translation.block.FlashCardLinkBlock;
import com.evrivo.translation.block.HideControlBlock;
import com.evrivo.translation.html.ArticleRenderer;
import com.evrivo.translation.html.HtmlBlockWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Article generator: builder of HTML page with articles.
 */
public final class ArticleHtmlBuilder
        extends HtmlBuilder
{
    // navigation icons size
    private static final int runningHeadsArrowWidth;
    /**
     * Arrow sizes are in CSS pixels, not device pixels, so the img width and height attributes
     * stay the same across screen densities.
     */
    private static final int runningHeadsArrowHeight;
    /**
     * Characters always treated as word separators; isWordSeparator checks the dictionary for any
     * other character.
     */
    private static final char[] wordSeparators = {
        '-',
        '\n', // New line
        '\u060c', // Arabic
        '\u061b', // Arabic
        '\u061e', // Arabic
        '\u061f' // Arabic
    };
    /**
     * Lazily loaded text of the raw functions script, shared by all builders; see loadScript.
     */
    private static String cachedScript;
    static
    {
        // The cast assumes the drawable resource is a bitmap; only its intrinsic size is used
        // here.
        BitmapDrawable arrow =
                (BitmapDrawable)LaunchApplication.getAppResources().getDrawable(R.drawable.running_heads_arrow_previous);
        // Device pixels are divided by the screen density and rounded, e.g. a 48 px arrow at
        // density 2.0 gives 24.
        runningHeadsArrowWidth = (int)Math.round(arrow.getIntrinsicWidth() / LaunchApplication.getAppResources().getDisplayMetrics().density);
        runningHeadsArrowHeight = (int)Math.round(arrow.getIntrinsicHeight() / LaunchApplication.getAppResources().getDisplayMetrics().density);
    }
    /**
     * Favourites storage, opened only while prepareWord looks up neighbours inside a favourites
     * folder.
     */
    private final FavoritesTable persistentStore;
    private ArticleRenderer externalRenderer;
    /**
     * Set by startBuilding and cleared at the end of endBuilding; nothing in this class reads it.
     */
    private boolean building;
    /**
     * Previous and next words for the running heads, filled by prepareWord; either side can be
     * null.
     */
    private Pair<WordItem, WordItem> runningHeadsPair;
    private NavigationChain blockBuffer;
    private Dictionary defaultDictionary;
    private Dictionary dictionaryOverride;
    private ArticleRenderer articleRenderer;
    /**
     * Style table for the current page, indexed by block styleIndex; it must be set before
     * handleBlock or the style getters run.
     */
    private List<SldStyleInfo> sldStyles;

    /**
     * Target of every append call; it is null until startBuilding runs and again after reset.
     */
    private TranslationOutput htmlConsumer;
    /**
     * Precomputed CSS rule per style index; endBuilding writes only the indices that blocks
     * actually used.
     */
    private SparseArray<String> blockStyles = new SparseArray<String>();
    /**
     * CSS text keyed by block cssId; the first entry for an id wins, and it is written as class
     * C<id>.
     */
    private SparseArray<String> styleClassNames = new SparseArray<String>();
    private SparseBooleanArray usedStyleIndices = new SparseBooleanArray();
    private StringBuilder output = new StringBuilder();
    private Context context;
    /**
     * Side information gathered while building, such as flash card links and the running heads
     * holder.
     */
    private AdditionalHtmlInfo styleBuilder;
    /**
     * The dictionary's article script is fetched once per builder; null becomes "" so it is not
     * fetched again.
     */
    private String dictionaryScript = null;
    private WordLookupController environment;
    private WordItem currentWord;
    /**
     * Binds virtual js handlers with their event.
     */
    private Map<Integer, String> eventHandlers = new EventHandlerMap(this);

    /**
     * Takes the lookup session from the application and opens no database yet; favourites storage
     * is opened only when needed.
     */
    public ArticleHtmlBuilder(Context context) {
        super();
        this.context = context;
        environment = LaunchApplication.getInstance().getOrCreateSession();
        persistentStore = new FavoritesTable(context);
    }

    /**
     * Appends one running-head cell and returns how many td elements it wrote. A null previous
     * means the middle cell, which is centred and has no link. A null wordItem also centres the
     * cell and drops the link. Otherwise the cell links to link:/<minIndex>?swipe=backward|forward
     * and gets an arrow image in its own 1% cell. The image goes before the text for previous and
     * after it for next, and the text cell width shrinks by one. For example, 50 becomes 1% plus
     * 49%, and the method returns 2; the middle cell returns 1.
     */
    private int buildAndAppendRunningHeadCell(WordItem wordItem, Boolean previous, int widthPercent) {

        String contents = null;
        String textAlignment;
        int addedCellCount = 0;
        StringPair translationPair =
                BrandSpecs.getInstance().buildTranslationPair(currentWord, wordItem, previous);
        String contentColor = BrandSpecs.getInstance().getDefaultColor(wordItem != null && previous != null);
        String uri = null;

        if (wordItem == null || previous == null) {
            textAlignment = "center";
        } else {
            int itemOffset = wordItem.getMinIndex();
            uri = new Uri.Builder().scheme("link").appendPath(String.valueOf(itemOffset)).appendQueryParameter("swipe",
                    previous ? "backward" : "forward").build().toString();
            int imageId = previous ? R.drawable.running_heads_arrow_previous : R.drawable.running_heads_arrow_next;
            String direction = previous ? "left" : "right";
            textAlignment = direction;

            // The arrow is decoded and PNG-encoded into a data URI on every call, so the page
            // needs no file access to show it.
            Bitmap image = BitmapFactory.decodeResource(context.getResources(), imageId);

            // Convert bitmap to compressed byte array
            ByteArrayOutputStream temp = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, temp);
            contents = "data:image/png;base64," + Base64Util.encode(temp.toByteArray());
            widthPercent--;
        }

        // Writing the previous arrow before the text cell keeps it at the left edge of the row.
        if (previous != null && wordItem != null && previous) {
            appendString("<td width='1%'>\n<a shdd-onclick=\"window.location='" + uri +
                "'\">\n<img src='" + contents + "' border='0' style='-webkit-user-select:none;align:right;float:right;' width='" + runningHeadsArrowWidth + "' height='" +
                runningHeadsArrowHeight + "'/>\n</a>\n</td>");
            ++addedCellCount;
        }
        appendString(("<td align='" + textAlignment + "' width='")).appendInt(widthPercent).appendString("%'>\n");
        if (previous != null && wordItem != null)
         {
            appendString(("<a href ='" + uri + "'>"));
        }

        appendString(
                (
                        "<span style='color:" + contentColor + "; font-style:normal; line-height: 105%; font-size: " + BrandSpecs
                                .getInstance().getBaseFontSize() + "; -webkit-text-size-adjust: 100%;' align='" + textAlignment +
                                "' valign='center' >"));
        appendString(
                (
                        translationPair.first));
        appendString("</span>");

        if (!TextUtils.isEmpty(translationPair.second)) {
            appendString((
                    "<br>\n<span style='color:" + contentColor +
                            "; font-style:italic; line-height: 105%; font-size: " + BrandSpecs.getInstance().getBaseFontSize() +
                            "; -webkit-text-size-adjust: 100%;' align='" + textAlignment + "' valign='center'>"));
            appendString(
                    (
                            translationPair.second));
            appendString("</span>");
        }
        if (previous != null && wordItem != null)
         {
            appendString("</a>");
        }

        appendString("</td>");

        ++addedCellCount;

        // The next arrow goes after the text cell so it sits at the right edge.
        if (previous != null && wordItem != null && !previous) {

            appendString("<td width='1%'>\n<a shdd-onclick=\"window.location='")
                    .appendString(
                            (uri)).appendString(("'\">\n<img src='")).appendString(contents).appendString("' border='0' style='-webkit-user-select:none;align:right;float:right;' width='")
                    .appendInt(
                            (
                                    runningHeadsArrowWidth)).appendString(("' height='")).appendInt(runningHeadsArrowHeight).appendString("'/>\n").appendString("</a>\n</td>");
            ++addedCellCount;
        }
        return addedCellCount;
    }

    /**
     * Writes a linked cell only for a word with a positive start offset. Otherwise it writes a
     * blank arrow-width cell (width + 2 px) and a text-free cell of widthPercent - 1. That matches
     * the 1% plus rest layout of a real cell and also counts 2, so columns line up either way.
     */
    private int buildAndAppendRunningHeadCellOrSpacer(WordItem wordItem, boolean previous, int widthPercent) {
        int addedCellCount;
        boolean stub = wordItem != null;
        if (stub) {
            stub = wordItem.getStartOffset() > 0;
        }

        if (stub) {
            addedCellCount =
                    this.buildAndAppendRunningHeadCell(wordItem, previous, widthPercent);
        } else {
            appendString("<td width='1%'><span style='display: inline-block; width: ").appendInt(runningHeadsArrowWidth + 2).appendString("px;'>&nbsp;</span></td>");
            appendString(("<td width='")).appendInt(widthPercent - 1).appendString(("%'>&nbsp;</td>"));
            addedCellCount = 2;
        }
        return addedCellCount;
    }

    /**
     * Reads the raw functions script once and caches it statically. An IOException is rethrown as
     * ExceptionInInitializerError, an unchecked error, so callers need no checked-exception
     * handling.
     */
    public static String loadScript() {
        if (cachedScript != null) {
            return cachedScript;
        }
        try {
            cachedScript =
                    StreamUtils.readLines(true, LaunchApplication.getInstance().getResources().openRawResource(R.raw.functions));
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        return cachedScript;
    }

    /**
     * Adds running heads. Returns whether any running head cells have been added.
     */
    private boolean renderRunningHeads(WordItem currentWordItem, Pair<WordItem, WordItem> runningHeadsPair) {
        // The early return happens before any markup is written, so nothing is left to clean up in
        // that case.
        boolean ret = true;
        if (environment.getEngine() != null &&
                !BrandSpecs.getInstance()
                        .shouldShowAd(currentWordItem, runningHeadsPair, environment)) {
            return false;
        }
        int columnCount = 0;
        String headBackground = BrandSpecs.getInstance().getBackgroundColor();

        // These markers let clearRunningHeads remove the whole block later, for example when
        // endBuilding finds the word has already been viewed.
        appendString("<!-- BEGIN_RUNNING_HEADS -->");
        appendString("<table");
        // In collapsed mode the table is pinned with position: fixed, at the bottom when the
        // header is sticky and at the top otherwise.
        if (BrandSpecs.getInstance().isCollapsed()) {
            appendString(" id='running_heads_floating_cntnr'");
        }
        appendString(" width='100%'");
        appendString(" style='");
        appendString(" background-color: " + headBackground + ";");
        if (BrandSpecs.getInstance().isCollapsed()) {
            appendString(" z-index: 100;");
            appendString(" position: fixed;");
            appendString((BrandSpecs.getInstance().isHeaderSticky() ? "bottom" : "top") + ": 0;");
            appendString(" left: 0;");
            appendString(" width: 100%;");
        }
        appendString("'");
        appendString(">\n");
        appendString("<tr>");

        // Neighbour links are shown only when the word's buffer allows running heads
        boolean showNeighbourHints = currentWordItem.getBuffer().isShowRunningHeads();
        Pair pair = showNeighbourHints ? runningHeadsPair : null;

        int cellWidthPrc;
        // Only 2 or 3 columns are allowed: 2 gives 50% cells, and 3 gives 33% cells with an empty
        // centred cell in the middle.
        int columns = BrandSpecs.getInstance().getMaxLines();
        if (columns < 2 || columns > 3) {
            throw new IllegalStateException("Running heads column count unsupported.");
        }
        if (columns == 2) {
            cellWidthPrc = 50;
        } else {
            cellWidthPrc = 33;
        }

        WordItem prev = null;
        // Neighbour links need both the buffer's permission and the cloud-sync brand flag;
        // otherwise spacers are written.
        if (BrandSpecs.getInstance().isCloudSync() && pair != null) prev = (WordItem)pair.first;

        columnCount += buildAndAppendRunningHeadCellOrSpacer(prev, true, cellWidthPrc);
        if (columns > 2) {
            columnCount += buildAndAppendRunningHeadCell(null, null, cellWidthPrc);
        }

        WordItem next = null;
        if (BrandSpecs.getInstance().isCloudSync() && pair != null) next = (WordItem)pair.second;

        columnCount += buildAndAppendRunningHeadCellOrSpacer(next, false, cellWidthPrc);

        // With at least one cell written, the running heads pair is stored in styleBuilder
        // together with the favourites folder when the word came from favourites.
        if (columnCount <= 0) {
            ret = false;
        } else {
            TranslateArgs arg = currentWordItem.getBuffer();
            TranslationEntry translationEntry;
            if (!arg.isFromFavourites()) {
                translationEntry = new TranslationEntry(runningHeadsPair);
            } else {
                translationEntry = new TranslationEntry(runningHeadsPair, arg.getFavouriteFolder());
            }
            styleBuilder.setRunningHeadsHolder(translationEntry);
        }
        appendString("</tr>");
        String subtitle = BrandSpecs.getInstance().getSubtitleItem(currentWordItem);
        if (subtitle != null) {
            // The subtitle row spans all written cells, e.g. colspan 5 for arrow, text, middle,
            // text, arrow.
            appendString("<tr><td align='center' colspan='" + Integer.toString(columnCount) + "'>");
            writeSpan(subtitle);
            appendString("</td></tr>");
        }
        appendString("</table>");
        if (!BrandSpecs.getInstance().isHeaderSticky()) {
            appendString("<br style='line-height: 105%; font-size: 16pt;'/>");

            // In collapsed mode a hidden copy of the subtitle takes up the space the fixed table
            // covers, so the article is not hidden under it.
            if (BrandSpecs.getInstance().isCollapsed() && subtitle != null) {
                appendString("<center style='visibility: hidden;'>");
                writeSpan(subtitle);
                appendString("</center>");
            }
        }
        appendString("<!-- END_RUNNING_HEADS -->");

        // On failure the markup written above is removed again through the markers.
        if (!ret) {
            clearRunningHeads();
        }

        return ret;
    }

    /**
     * Maps a style key to the CSS class name used in endBuilding, e.g. 12 becomes "C12".
     */
    public static String styleClassName(int styleKey) {
        return "C" + Integer.toString(styleKey);
    }

    /**
     * Writes text centred at a fixed 16pt in the brand's default colour, as used for running-head
     * subtitles.
     */
    private void writeSpan(String item) {
        appendString(
                (
                        "<span style='color:" + BrandSpecs.getInstance().getDefaultColor(false) +
                                "; font-style:normal; line-height: 105%; font-size: 16pt; -webkit-text-size-adjust : 100%;' align='center" +
                                "' valign='center' >"));
        appendString(
                (
                        item));
        appendString("</span>");
    }

    private void clearRunningHeads() {
        // Passes both markers and an empty string to findIndex, the same call endBuilding uses to
        // put generated styles between their markers.
        htmlConsumer.findIndex("<!-- BEGIN_RUNNING_HEADS -->", "<!-- END_RUNNING_HEADS -->", "");

    }

    /**
     * Throws if styles are unset or the index is out of range of the style list.
     */
    public final int getStyleValue(int styleIndex) {
        return sldStyles.get(styleIndex).getStyleUsage();
    }

    public final ArticleHtmlBuilder appendText(CharSequence input, int start, int end) {
        htmlConsumer.appendRange(input, start, end);
        return this;
    }

    /**
     * A null argument is ignored, so once an override is set this method cannot clear it.
     */
    public final void setDictionaryOverride(Dictionary dictionaryOverride) {
        if (dictionaryOverride == null) {
            return;
        }
        this.dictionaryOverride = dictionaryOverride;
    }

    /**
     * Sets value of {@link #runningHeadsPair} field depending on wordItem buffer.
     * @param currentDictionary dictionary used to find the neighbouring words
     */
    public final void prepareWord(Dictionary currentDictionary, WordItem wordItem) {
        // The current word is stored first because endBuilding and shouldRenderBlock read it
        // later.
        this.currentWord = wordItem;

        if (dictionaryScript == null) {
            dictionaryScript = currentDictionary.getArticlesScript();

            if (dictionaryScript == null) {
                dictionaryScript = "";
            }
        }

        // Outside favourites, linked words get no neighbours, and other words get them from the
        // dictionary's neighbour order.
        if (!currentWord.getBuffer().isFromFavourites()) {
            if (!currentWord.isLinked()) {
                runningHeadsPair = currentDictionary.getNeighborsPair(currentWord);
            } else {
                runningHeadsPair = new Pair<WordItem, WordItem>(null, null);
            }
        } else {
            // The store is closed only if this call opened it, so a connection opened by someone
            // else stays open.
            boolean weOpenDb = false;
            if (!persistentStore.isOpen()) {
                weOpenDb = true;
                persistentStore.open();
            }
            try {
                final List<String> favouriteFolder = currentWord.getBuffer().getFavouriteFolder();
                runningHeadsPair =
                        CursorWordAdapter.findNeighbours(currentDictionary, persistentStore, favouriteFolder, currentWord);
            } catch (Exception ex) {
                runningHeadsPair = new Pair<WordItem, WordItem>(null, null);
            }

            if (weOpenDb) {
                persistentStore.close();
            }
        }
    }

    /**
     * Looks up neighbours with the dictionary that getDictionary picks, so an override takes
     * precedence.
     */
    public final void renderWord(WordItem wordItem)
    {
        prepareWord(this.getDictionary(), wordItem);
    }

    public final void setRenderer(ArticleRenderer renderer) {
        this.externalRenderer = renderer;
    }

    /**
     * Text added here ends up between the generated-style markers when endBuilding runs, not at
     * the current output position.
     */
    public final void appendRaw(String raw) {
        this.output.append(raw);
    }

    /**
     * Uses the session's current engine to pick the right-to-left CSS.
     */
    public final void setStyles(List<SldStyleInfo> styles) {
        this.setStylesFor(styles, environment.getEngine());
    }

    /**
     * Set current page styles for specified dictionary engine.
     */
    public final void setStylesFor(List<SldStyleInfo> styles, DictionaryManager manager) {
        // The list is kept by reference, and each entry gets the engine's right-to-left CSS
        // attached.
        sldStyles = styles;
        int stylesCount = sldStyles.size();

        String extraCss = BrandSpecs.getInstance().getRtlStyle(manager);

        blockStyles.clear();

        for (int index = 0; index < stylesCount; index++) {
            SldStyleInfo styleInfo = sldStyles.get(index);
            styleInfo.setExtraCss(extraCss);

            // Locale.ENGLISH keeps the index in ASCII digits, e.g. index 3 gives ".S3 " followed
            // by the style's own text.
            String styleString = String.format(Locale.ENGLISH, ".S%d %s\n", index, styleInfo.toString());
            blockStyles.put(index, styleString);
        }
    }

    public final void applyTemplate(Map<String, String> params, String jsonParam) {
        htmlConsumer.setParams(params, jsonParam);
    }

    public final boolean isWordSeparator(char ch) {
        for (char separator : wordSeparators) {
            if (separator == ch) {
                return true;
            }
        }
        // Needs defaultDictionary, which startBuilding sets, for any character outside the fixed
        // list.
        return defaultDictionary.isSeparatorIndex(ch);
    }

    public final boolean hasSameStyleValue(int firstStyleId, int secondStyleId) {
        // Styles count as equal when their levels match, even if other properties differ.
        return sldStyles.get(firstStyleId).getLevel() == sldStyles.get(secondStyleId).getLevel();
    }

    public final boolean shouldRenderBlock(BaseBlock block) {
        // True only for link-enabled plain text blocks while the current word is brand default.
        return (block.isText && block.type == BlockType.BlockTypeText && currentWord.isBrandDefault()) && block.allowLink;
    }

    public final NavigationChain getBlockBuffer() {
        return blockBuffer;
    }

    public final ArticleHtmlBuilder appendChar(char plaintext) {
        htmlConsumer.appendChar(plaintext);
        return this;
    }

    /**
     * Passes the value to the text buffer through setMode.
     */
    public final ArticleHtmlBuilder appendInt(int value) {
        htmlConsumer.setMode(value);
        return this;
    }

    /**
     * Pastes specified string as is.
     */
    public final ArticleHtmlBuilder appendString(String value) {
        htmlConsumer.append(value);
        return this;
    }

    /**
     * Always returns true. Flash card links not inside an English flash card are collected into
     * styleBuilder. Unflagged event handler blocks register their target under linkIndex.
     * Interactive blocks stop there and are not buffered. A single character that DotlessIMapping
     * has a rule for is glued onto the previous buffered block, which must exist. Every other
     * block gets prepared text and its style's language, marks its style as used, records its CSS
     * class, and is added to blockBuffer.
     */
    @Override
    public final boolean handleBlock(BaseBlock block) {
        super.handleBlock(block);

        if (block.type == BlockType.EBlockTypeFlashCardLink && !((FlashCardLinkBlock)block).inEngFlashCard) {
            List<FlashCardLinkBlock> links = styleBuilder.getFlashCardsLinks();
            links.add((FlashCardLinkBlock)block);
            styleBuilder.setFlashCardsLinks(links);
        }

        if (block.type == BlockType.EBlockTypeArticleEventHandler) {
            ArticleEventBlock eventBlock = (ArticleEventBlock)block;
            if (!eventBlock.isFlagged) {
                // A later handler with the same index replaces the earlier one.
                eventHandlers.put(eventBlock.linkIndex, eventBlock.linkTarget);
            }
        }

        if (block.isInteractive()) {
            return true;
        }

        boolean handled = false;
        if (block.text != null && block.text.length() == 1) {
            char ch = block.text.charAt(0);

            if (DotlessIMapping.hasRule(ch)) {
                BaseBlock last = blockBuffer.getLast();
                last.text += block.text;
                handled = true;
            }
        }

        if (!handled) {
            block.text = prepareText(block.text);

            int styleId = block.styleIndex;
            // The language comes from the block's style and is passed through swapBytes, so
            // styleIndex must be valid in the current style list.
            block.language = DictionaryUtils.swapBytes(sldStyles.get(styleId).getLanguage());

            usedStyleIndices.put(block.styleIndex, true);

            // List blocks also mark the style index stored in colspan as used, so its CSS rule is
            // written too.
            if (block.type == BlockType.EBlockList) {
                usedStyleIndices.put(((HideControlBlock)block).colspan, true);
            }

            if (block.isRenderable() && styleClassNames.get(block.cssId) == null) {
                styleClassNames.put(block.cssId, block.cssEntry);
            }

            blockBuffer.addEntry(block);
        }
        return true;
    }

    public final WordLookupController getEnvironment() {
        return environment;
    }

    /**
     * The colour is packed as 0xRRGGBBAA with alpha in the low byte. Alpha 0 gives "transparent".
     * Alpha 0xFF gives a hex colour, e.g. 0x112233FF gives "#112233". Any other alpha gives
     * rgba(...): for 0x11223380 the channels 17, 34 and 51 are written, then setZoom receives 128
     * / 255, about 0.502, before the closing bracket.
     */
    public final ArticleHtmlBuilder appendColor(int ageColor) {
        int alpha = ageColor & 0xff;

        if (alpha == 0) {
            return appendString("transparent");
        } else if (alpha == 0xff) {
            // The signed shift is harmless because the mask keeps only the 24 colour bits.
            return appendChar('#').appendString(String.format("%06X", (ageColor >> 8) & 0xffffff));
        } else {
            ArticleHtmlBuilder rgba = appendString("rgba(").appendInt((ageColor >> 24) & 0xff).appendChar(',')
                                       .appendInt((ageColor >> 16) & 0xff).appendChar(',')
                                       .appendInt((ageColor >> 8) & 0xff).appendChar(',');
            rgba.htmlConsumer.setZoom((ageColor & 0xff) / 255.0F);
            return rgba.appendChar(')');
        }
    }

    public final AdditionalHtmlInfo getStyleBuilder() {
        return styleBuilder;
    }

    public final DictionaryManager getLanguage() {
        return environment.getEngine();
    }

    public final Pair<WordItem, WordItem> getRunningHeadsPair() {
        return runningHeadsPair;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Empties the text buffer but keeps the collected blocks and styles.
     */
    public final ArticleHtmlBuilder flushHtml()
    {
        htmlConsumer.clear();
        return this;
    }

    @Override
    public final HtmlBuilder startBuilding() {
        building = true;
        reset();

        usedStyleIndices.clear();
        styleClassNames.clear();

        htmlConsumer = new TextBuffer();
        blockBuffer = new NavigationChain();
        // Captured now so isWordSeparator uses the dictionary that was active when building
        // started.
        defaultDictionary = getDictionary();

        styleBuilder = new AdditionalHtmlInfo();

        output = new StringBuilder();

        eventHandlers.clear();
        return this;
    }

    @Override
    public final HtmlBuilder endBuilding() {
        if (htmlConsumer == null) {
            Log.e("shdd", hashCode() + "|\tHTMLBuilder.endBuilding; Illegal state: htmlConsumer == null");
            return this;
        }

        appendString("<HTML>\n<HEAD>\n");

        // metatags
        appendString("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'>\n");
        // Outside view mode the user may zoom from 0.1 to 3.0; in view mode the scale is fixed at
        // 1.0.
        boolean userNotViewMode = BrandSpecs.getInstance().getProductType() != BrandingFlag.VIEW_MODE;
        appendString(String.format("<meta name='viewport' content='initial-scale=1.0, maximum-scale=%s, minimum-scale=%s'>\n",
                userNotViewMode ? "3.0" : "1.0", userNotViewMode ? "0.1" : "1.0"));
        appendString("<STYLE type=\"text/css\" media=\"screen\">\n");

        // A supported article font is loaded as customFont from the app assets; otherwise the font
        // manager writes the CSS for the view mode's font types.
        appendString(FontProvider.isSupported(TextKey.ARTICLE_BODY) ?
                "@font-face {font-family:customFont; src:url('file:///android_asset/fonts/" + FontProvider.resolveFileName(TextKey.ARTICLE_BODY) + "');}\n" :
                FontManager.buildFontFaceCss(ViewMode.getFontTypes()));
        if (FontProvider.isSupported(TextKey.ARTICLE_BODY))
            appendString(
                    "\n" + FontProvider.getString(TextKey.ARTICLE_BODY) +
                            "\n");
        appendString("\nbody{font-size:" + BrandSpecs.getInstance().getBaseTextSize() + "px;}\n");
        appendString("\n");

        // Only styles that some buffered block used are written, in ascending index order.
        for (int i = 0; i < usedStyleIndices.size(); i++) {
            appendString(blockStyles.get(usedStyleIndices.keyAt(i)));
        }

        for (int i = 0; i < styleClassNames.size(); i++) {
            appendString("." + styleClassName(styleClassNames.keyAt(i)) + " {" + styleClassNames.valueAt(i) + "}\n");
        }

        appendString("\n");
        appendString(".INPUT {\r\n" +
                " color: green;\r\n" +
                " background-color: #ff0000;        \r\n" +
                "}");

        // Placeholder for generated styles, filled in at the end of building
        appendString("<!-- BEGIN_GEN_STYLES -->");
        appendString("<!-- END_GEN_STYLES -->");

        // Brand-default words highlight the descendants of marked elements; other words highlight
        // the marked elements themselves.
        final WordItem w = currentWord;
        appendString("SPAN.fs{font-size: 0px;}\n");
        if (w.isBrandDefault()) {
            appendString("*[shdd-hl] * {background-color:").appendString(BrandSpecs.getInstance().getHighlightHex()).appendString(";}\n");
        } else {
            appendString("*[shdd-hl] {background-color:").appendString(BrandSpecs.getInstance().getHighlightHex()).appendString(";}\n");
        }

        appendString("#table_in td {\n").appendString("\tborder:#000 thin solid;\n").appendString("}\n");
        appendString("html{-webkit-text-size-adjust: none;}\n");
        appendString("br { font-size: " + SldStyleInfo
                .formatSize(SldStyleInfo.parseSize(null, 0, true)) + "; }\n");

        appendString("div.line {\n" +
                "   display: inline;\n" +
                "   border-width: 6px 6px 6px 6px;\n" +
                "  position: relative;\n" +
                "  max-width: 100%\n" +
                "}\n\n");

        if (BrandSpecs.getInstance().getListStyle().equals(TableFormat.AsHtmlTable)) {
            appendString("table.list {border: 0; border-spacing: 0;}\n");
            appendString("td.bullet {text-align: left; vertical-align: baseline; padding: 0 0.5em 0 0; margin: 0; border: 0;}\n");
            appendString("td.listitem {text-align: left; vertical-align: baseline; padding: 0; margin: 0; border: 0;}\n");
        }

        appendString("span.small_space {font-size:2pt;}\n\n");
        appendString(".pr {position:relative;}\n");
        appendString("a {text-decoration:none;}\n");

        appendString(DotlessIMapping.buildCss());

        // end css
        appendString("</style>\n");
        // Event handlers are attached only when scripts are written, the dictionary has a script,
        // and at least one handler was collected.
        final boolean useJs = !w.starred && !TextUtils.isEmpty(dictionaryScript) && !eventHandlers.isEmpty();

        // script lib
        if (!w.starred) {
            appendString("<script language='javascript'>\n");
            // Words with a definition scroll to the first highlight once the page loads; others
            // scroll to the top straight away.
            if (w.hasDefinition()) {
                appendString("  window.onload = function(e) {\n");
                appendString("    Android.scrollToFirstHighLight(" + w.getMaxIndex() + "," + w.getOffset() + ");\n");
                appendString(" }\n");
            } else {
                appendString("  window.scrollTo(0,0);\n");
            }
            // g(w,l) opens dict:/<maxIndex>?lang=<l>#<w>, with the index fixed when the page is
            // built.
            appendString("  function g(w,l){window.location='dict:/' + ").appendInt(w.getMaxIndex())
                    .appendString(" + '?lang=' + l + '#' + w;}\n");

            appendString("  ").appendString(BrandSpecs.getInstance().getExtraHtml()).appendString("\n");
            appendString("</script>\n");
            appendString("<script language='javascript'>\n");
            String ownJs = loadScript();
            if (useJs) {
                StringBuilder addon = new StringBuilder(
                        24 + 1 +
                                dictionaryScript.length());
                addon.append("///// JS FROM SDC /////");
                addon.append('\n').append(dictionaryScript).append('\n');
                // The dictionary script is placed just after the placeholder line in the shared
                // script, which itself stays unchanged in the cache.
                ownJs = ownJs.replace("///// JS FROM SDC /////", addon.toString());
            }
            appendString(ownJs);
            appendString("</script>\n");
        }

        appendString("</HEAD>\n" + "<BODY oncontextmenu=\"return false;\"");

        if (useJs) {
            // EventHandlerMap.toString produces the onload and onresize attributes for the body
            // tag.
            appendString(eventHandlers.toString());
        }

        if (!TextUtils.isEmpty(w.getPhonetic())) {
            // The phonetic text is URL-encoded so quotes and spaces cannot break out of the
            // attribute.
            appendString(" shdd-entry_label=\"" + URLEncoder.encode(w.getPhonetic()) + "\"");
        }
        appendString(" style='background-color: transparent;'>\n\n");

        // Non-sticky running heads go above the article
        if (BrandSpecs.getInstance().hasSearchHistory() && !BrandSpecs.getInstance().isHeaderSticky()) {
            final boolean added = renderRunningHeads(this.currentWord, runningHeadsPair);
            Log.w("shdd", "running heads added: " + added);
        }

        // The dictionary title header appears only for verified words whose article used at least
        // one style.
        if (currentWord.isVerified() && usedStyleIndices.size() > 0) {
            Dictionary dictionary = getDictionary();
            Context ctx = context;
            String dictionaryTitle =
                    dictionary.getEngineInfo().getLocalizedText(Language.getCurrentId(),
                            3);

            appendString("<table style='float:center; text-align:center; padding:6px;' width='100%' cellpadding='0' cellspacing='0'>\n");
            appendString("<tr>\n");
            appendString("<td>\n");
            appendString("<div align='center' style='font-weight:bold;'>");
            appendString(dictionaryTitle);
            appendString("</div>\n");
            appendString("</td>\n");
            appendString("</tr>\n");
            appendString("</table>\n");
            appendString("<span class=\"small_space\"><BR></span>\n");
        }

        // Without an external renderer a new HtmlBlockWriter writes the blocks. Tags are added for
        // linked words that have tags, and an empty tag list for favourites words with an image
        // name.
        if (externalRenderer == null) {
            articleRenderer = new HtmlBlockWriter(this, blockBuffer);
            articleRenderer.start();

            if (currentWord.isLinked() && currentWord.getTags() != null) {
                articleRenderer.appendTags(new ArrayList(currentWord.getTags()));
            } else if (currentWord.getBuffer().isFromFavourites()
                    && !TextUtils.isEmpty(currentWord.getImageName())) {
                articleRenderer.appendTags(new ArrayList());
            }

            articleRenderer.finish();
        } else {
            externalRenderer.setBlocks(blockBuffer);
            externalRenderer.start();
            externalRenderer.finish();
        }

        // Sticky Running Heads !!!
        if (BrandSpecs.getInstance().hasSearchHistory()) {
            if (BrandSpecs.getInstance().isHeaderSticky()) {
                final boolean added = this
                        .renderRunningHeads(this.currentWord, runningHeadsPair);
                if (added && BrandSpecs.getInstance().isCollapsed()) {
                    appendString("<br/><div style='-webkit-user-select:none; height:" + BrandSpecs.getInstance().getBaseFontSize() + ";'></div>");
                }
            }
        }

        // Already-viewed words lose any running heads written above.
        if (this.currentWord.isViewed()) {
            clearRunningHeads();
        }

        if (this.currentWord.isBufferReady()) {
            BrandSpecs brand = BrandSpecs.getInstance();
            final WordItem currentItem = currentWord;
            appendString(brand.getTitleSuffix());
        }

        // insert styles
        if (output.length() > 0) {
            final StringBuilder out = output;

            // Raw text collected through appendRaw goes between the generated-style markers in the
            // head.
            htmlConsumer.findIndex("<!-- BEGIN_GEN_STYLES -->", "<!-- END_GEN_STYLES -->", out.toString());
        }

        // end page
        appendString("</BODY>\n</HTML>");
        building = false;
        return this;
    }

    @Override
    public final String getResult() {
        // Returns null when no building has started; otherwise the buffer text goes through
        // special-letter wrapping and brand normalisation.
        return htmlConsumer != null
                ? BrandSpecs.getInstance().normalizeText(TextSpans.wrapSpecialLetters(htmlConsumer.getText().toString(), true))
                : null;
    }

    @Override
    public final SpannableStringBuilder getSpannable() {
        return null;
    }

    public final WordItem getCurrentWord() {
        return currentWord;
    }

    public final Dictionary getDictionary() {
        // An override set with setDictionaryOverride always takes precedence over the session's
        // dictionary.
        return dictionaryOverride == null ? environment.getDictionary() : dictionaryOverride;
    }

    /**
     * True when the session has no translation view or the view is inline.
     */
    public final boolean isSuppressed() {
        return this.environment.getTranslationView() == null
                || this.environment.getTranslationView().inline;
    }

    public final String getWordText() {
        return this.currentWord.getContextText();
    }

    @Override
    public final void reset() {
        super.reset();
        if (this.articleRenderer != null) {
            this.articleRenderer.release();
            this.articleRenderer = null;
        }

        if (htmlConsumer != null) {
            htmlConsumer = new TextBuffer();
            htmlConsumer = null;
        }
    }
}
