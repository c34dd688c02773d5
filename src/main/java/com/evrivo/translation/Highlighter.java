/*
 * Marks text blocks of a rendered article that match search words, walking the blocks as a chain
 * through each block's firstChild. searchState supplies the dictionary, current word, pattern
 * text, word separators and style values, while nodeAccessor reads block text and applies
 * highlights. highlight repeatedly picks a starting block, using the list block titled with the
 * word's phonetic text and a match of the pattern words, then highlights matching text blocks up
 * to nextMatch. findMatchingNode, matchesAllWords and highlight share nextMatch as the end of one
 * walk and the start of the next. highlightPairs marks labels between pairs of titled list blocks.
 */
package com.evrivo.translation;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseBooleanArray;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.branding.ResultScope;
import com.evrivo.branding.TableFormat;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.prefs.PreferenceHelper;
import com.evrivo.translation.block.BaseBlock;
import com.evrivo.translation.block.BlockType;
import com.evrivo.translation.block.ListBlock;
import com.evrivo.translation.block.PopupBlock;
import com.evrivo.translation.block.TextSliceBlock;
import com.evrivo.translation.html.HtmlBlockWriter;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Highlights text blocks in markup according to user-generated search settings.
 *
 */
public final class Highlighter {

    private ArticleHtmlBuilder searchState;

    private HtmlBlockWriter nodeAccessor;

    /**
     * Exclusive end of the current highlight walk and the block where the next pass starts; null
     * means walk to the end of the chain.
     */
    private BaseBlock nextMatch;

    /**
     * Main constructor.
     *
     * @param searchState         article builder holding the current word and dictionary
     */
    public Highlighter(ArticleHtmlBuilder searchState, HtmlBlockWriter nodeAccessor) {
        this.searchState = searchState;
        this.nodeAccessor = nodeAccessor;
    }

    /**
     * Returns the first text block strictly after stopAt along the firstChild chain, or null;
     * stopAt itself is never returned, even when it is text. For A (not text) followed by B
     * (text), starting at A gives B.
     */
    private static BaseBlock findPrecedingMarked(BaseBlock stopAt) {
        BaseBlock stop = null;
        while (stopAt != null) {
            BaseBlock current;
            for (current = stopAt; current.firstChild != null; current = current.firstChild) {
                if (current.firstChild.isText) {
                    stop = current.firstChild;
                    break;
                }
            }
            if (stop != null) {
                break;
            }
            stopAt = stopAt.firstChild;
        }
        return stop;
    }

    /**
     * Returns the first ListBlock at or after start whose title equals text, or null when the
     * chain ends without one.
     */
    private static BaseBlock findNodeByText(BaseBlock start, String text) {
        BaseBlock stopAt = start;
        while (stopAt != null) {
            if (stopAt instanceof ListBlock) {
                ListBlock listBlock = (ListBlock) stopAt;
                if (listBlock.title != null && listBlock.title.equals(text)) {
                    break;
                }
            }
            stopAt = stopAt.firstChild;
        }
        return stopAt;
    }

    /**
     * Does nothing when the 'key_highlight' preference is off; the preference defaults to on. Both
     * list blocks of a pair are searched from root, and a pair is skipped if either one is
     * missing.
     */
    public static void highlightPairs(List<Pair<String, String>> pairs, BaseBlock root) {
        if (!PreferenceHelper.getFlag("key_highlight", true)) {
            return;
        }
        for (Pair<String, String> pair : pairs) {
            BaseBlock start = findNodeByText(root, pair.first);
            BaseBlock end = findNodeByText(root, pair.second);
            if (start == null || end == null) {
                continue;
            }
            boolean inCurrentList = false;
            // In the HTML table list style, the first non-label block from start decides the mode:
            // if it is a list item, every open list item before end gets label mark 1; otherwise
            // start gets 1 and end gets 2.
            if (TableFormat.AsHtmlTable.equals(BrandSpecs.getInstance().getListStyle())) {
                for (BaseBlock cur = start; cur != null && !cur.equals(end); cur = cur.firstChild) {
                    if (!cur.type.equals(BlockType.EBlockTypeLabel)) {
                        inCurrentList = cur.type.equals(BlockType.EBlockLi);
                        break;
                    }
                }
            }
            if (inCurrentList) {
                for (BaseBlock cur = start; cur != null && !cur.equals(end); cur = cur.firstChild) {
                    // List-item blocks here must be PopupBlock instances, since the cast is needed
                    // to read isClosed.
                    if (cur.type.equals(BlockType.EBlockLi) && !((PopupBlock) cur).isClosed) {
                        cur.isHighlightedLabel = 1;
                    }
                }
            } else {
                start.isHighlightedLabel = 1;
                end.isHighlightedLabel = 2;
            }
        }
    }

    /**
     * Checks that the pattern words match consecutive text blocks starting at currBlock, comparing
     * each pair with dictionary.compareWords. After each match it moves to the first text block
     * after the block returned by nodeAccessor.applyHighlight(stopAt, false). On success nextMatch
     * is the block after the last match: words [take, off] over blocks 'take', 'off', 'now' leave
     * it at 'now'. Running out of blocks first yields false.
     */
    private boolean matchesAllWords(BaseBlock currBlock, List<String> patternWords, Dictionary dictionary) {
        Iterator<String> wordsToMatch = patternWords.iterator();
        BaseBlock stopAt = currBlock;
        boolean result = false;
        while (wordsToMatch.hasNext() && stopAt != null) {
            String word = wordsToMatch.next();
            // Blocks reached here are text blocks, and the cast requires them to be
            // TextSliceBlock.
            String blockText = nodeAccessor.getBlockText((TextSliceBlock) stopAt, false);
            if (dictionary.compareWords(word, blockText) != 0) {
                return false;
            }
            stopAt = findPrecedingMarked(nodeAccessor.applyHighlight(stopAt, false));
        }
        if (!wordsToMatch.hasNext()) {
            nextMatch = stopAt;
            result = true;
        }
        return result;
    }

    /**
     * Finds the first text block from which the words of the pattern match consecutive text blocks.
     *
     * @param block1 block to start from
     * @param patternWord pattern in the given query
     * @return the matching block, or null
     */
    private BaseBlock findMatchingNode(BaseBlock block1, String patternWord) {
        // Cleared first; only a successful matchesAllWords sets it again.
        nextMatch = null;
        if (TextUtils.isEmpty(patternWord)) {
            return null;
        }
        Dictionary dictionary = searchState.getDictionary();
        BaseBlock stopAt = null;
        // splits words into separate strings
        List<String> patternWords = new ArrayList<>();
        int wordStart = 0;
        // Splits on characters the search state treats as separators, and runs of separators or
        // leading and trailing ones add no empty words: if space and hyphen are separators, 'take
        // - off' gives [take, off].
        for (int i = 0, length = patternWord.length(); i < length; ++i) {
            if (searchState.isWordSeparator(patternWord.charAt(i))) {
                if (wordStart != i) {
                    patternWords.add(patternWord.substring(wordStart, i));
                }
                wordStart = i + 1;
            }
        }
        if (wordStart < patternWord.length()) {
            patternWords.add(patternWord.substring(wordStart));
        }
        if (patternWords.isEmpty()) {
            return null;
        }
        // A non-text start is replaced by the first text block after it, and each text block from
        // there is tried in turn until the words match from it.
        BaseBlock block;
        if (!block1.isText) {
            block = findPrecedingMarked(block1);
        } else {
            block = block1;
        }
        for (; block != null; block = findPrecedingMarked(block)) {
            if (matchesAllWords(block, patternWords, dictionary)) {
                stopAt = block;
                break;
            }
        }
        return stopAt;
    }

    /**
     * Finds nodes in provided root corresponding to any of words previously found in the search data
     * and sets highlighted=true for them.
     *
     * @param words words to highlight.
     * @param root tree root
     */
    public final void highlight(List<String> words, BaseBlock root) {
        // Does nothing when highlighting is off in preferences or when there are no words.
        if (!PreferenceHelper.getFlag("key_highlight", true)) {
            return;
        }
        if (words.isEmpty()) {
            return;
        }
        BaseBlock base = root;
        boolean multipleMatches = false;
        boolean secondPass = false;
        while (true) {
            Dictionary dictionary = searchState.getDictionary();
            BaseBlock listStart = null;
            BaseBlock newNode = null;
            ResultScope animationType = BrandSpecs.getInstance().getAnimationType();
            // With the ALL scope both phonetic and pattern are null, so no starting block is
            // chosen and each pass walks from base, filtering blocks by style.
            String phonetic = ResultScope.ALL.equals(animationType) ? null : searchState.getCurrentWord().getPhonetic();
            String patternWord =  ResultScope.ALL.equals(animationType) ? null : searchState.getWordText();
            if (phonetic != null) {
                // The list block titled with the word's phonetic text, if found, is where the
                // pattern is sought first; failing a match there, the search restarts from base.
                listStart = findNodeByText(base, phonetic);
            }
            if (!TextUtils.isEmpty(patternWord)) {
                if (listStart != null) {
                    newNode = findMatchingNode(listStart, patternWord);
                }
                if (newNode == null) {
                    newNode = findMatchingNode(base, patternWord);
                }
            } else if (listStart != null) {
                listStart = findPrecedingMarked(listStart);
            }
            if (newNode != null) {
                base = newNode;
            } else if (listStart != null) {
                // pattern not matched: search from the list block up to the next list block
                nextMatch = listStart.firstChild;
                // Stops at the block whose firstChild is the next ListBlock, or at null at the
                // chain's end; the walk excludes that block.
                while (nextMatch != null && !(nextMatch.firstChild instanceof ListBlock)) {
                    nextMatch = nextMatch.firstChild;
                }
                base = listStart;
            } else {
                // With neither a match nor a list block, a later pass ends here unless sync is
                // required and nothing has been highlighted yet. Otherwise the walk covers the
                // rest of the chain from base and the loop then stops.
                if (secondPass && (!BrandSpecs.getInstance().isSyncRequired() || multipleMatches)) {
                    return;
                }
                nextMatch = null;
            }
            // The allowed style values depend on the word's list type; they are consulted only in
            // the ALL scope, where text blocks with any other style value are skipped.
            SparseBooleanArray enabledStyles = new SparseBooleanArray();
            WordItem item = searchState.getCurrentWord();
            if (item.getType() == JNIEngine.eWordListType.REGULAR_SEARCH
                    || item.getType() == JNIEngine.eWordListType.FULL_TEXT_AUXILIARY
                    || item.isEnabled()) {
                enabledStyles.put(5, true);
                enabledStyles.put(6, true);
                enabledStyles.put(11, true);
                enabledStyles.put(12, true);
                enabledStyles.put(13, true);
                enabledStyles.put(14, true);
                enabledStyles.put(33, true);
                enabledStyles.put(34, true);
                enabledStyles.put(42, true);
                enabledStyles.put(43, true);
            } else {
                enabledStyles.put(1, true);
                enabledStyles.put(2, true);
                enabledStyles.put(3, true);
                enabledStyles.put(4, true);
            }
            for (BaseBlock current = base; current != null && !current.equals(nextMatch); current = current.firstChild) {
                if (!current.isText
                        || ResultScope.ALL.equals(animationType)
                        && !enabledStyles.get(searchState.getStyleValue(current.styleIndex))) {
                    continue;
                }
                // Each word is compared with the block's text, so applyHighlight runs once for
                // every word that matches the same block.
                for (String currentPatternWord : words) {
                    String s = nodeAccessor.getBlockText((TextSliceBlock) current, false);
                    if (TextUtils.isEmpty(s) || compareBlockText(dictionary, currentPatternWord, s) != 0) {
                        continue;
                    }
                    current.isHighlighted = true;
                    nodeAccessor.applyHighlight(current, true);
                    // When sync is required, a later pass stops at its first highlight if nothing
                    // was highlighted before.
                    if (secondPass && BrandSpecs.getInstance().isSyncRequired() && !multipleMatches) {
                        return;
                    }
                    multipleMatches = true;
                }
            }
            // A null end point means the walk reached the end of the chain; otherwise the next
            // pass starts from it.
            if (nextMatch == null) {
                break;
            }
            base = nextMatch;
            secondPass = true;
        }
    }

    /**
     * Compares block text with search text.
     *
     * @param dictionary dictionary
     * @param searchWord word being searched
     * @param blockText text from the block
     * @return 0 if they match, or non-zero value otherwise.
     */
    private int compareBlockText(Dictionary dictionary, String searchWord, String blockText) {
        int cmp;
        // When compareWords ranks searchWord equal to the empty string, matching uses compareTexts
        // instead; otherwise compareWords decides.
        if (dictionary.compareWords(searchWord, "") == 0) {
            cmp = dictionary.compareTexts(searchWord, blockText);
        } else {
            cmp = dictionary.compareWords(searchWord, blockText);
        }
        return cmp;
    }

}
