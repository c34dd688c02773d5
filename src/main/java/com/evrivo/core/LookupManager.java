/*
 * Builds a chain of three morphology lookup nodes from the product's content and matches analyzed
 * word forms against a dictionary. The constructor creates a root node whose partner and child are
 * new nodes, and the partner links back to the root. initTrees then loads up to three content
 * entries from the APK into root, partner and child, in that order. LookupNode.lookup passes each
 * analyzer result to the static findMatch. The enabled flag works with Settings2 to gate readiness
 * for both lookups and releaseAll.
 */
package com.evrivo.core;

import android.content.Context;
import android.text.TextUtils;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.morphology.RelatedEntry;

import java.util.ArrayList;
import java.util.List;

import com.evrivo.error.EngineException;

public final class LookupManager {

    /**
     * In fullscreen mode, text containing any of these characters is not analyzed; space and
     * hyphen are absent here, so multi-word input is still analyzed.
     */
    static final char[] punctuationStrict = new char[] { '\n', '.', '\\', '|', '/', '[', ']', ';', ':', ',' };
    /**
     * Used outside fullscreen; it adds space and hyphen, so "ice cream" or "well-known" count as
     * separated text and are not analyzed.
     */
    static final char[] punctuationLoose = new char[] { '\n', ' ', '-', '.', '\\', '|', '/', '[', ']', ';', ':', ',' };
    private LookupNode nodes;
    /**
     * While true, readiness follows Settings2; disable() sets it false, and after that isReady is
     * always true.
     */
    boolean enabled;

    public LookupManager(Context context, Dictionary2 brand) {
        enabled = true;
        // The inner one-argument node becomes the root's partner, and the two-argument constructor
        // also gives the root a child, so getRoot reaches all three nodes.
        nodes = new LookupNode(this, new LookupNode(this));
        initTrees(context, brand);
    }

    /**
     * Returns null when forms is null or empty. exact stays true only if every form equals target,
     * ignoring case and surrounding whitespace. position is the dictionary index of the first form
     * that differs from target yet exists in the list. Example: target "ran" with forms ["run"],
     * where "run" is at index 42, gives exact false and position 42.
     */
    static MatchResult findMatch(String target, Dictionary dictionary, RelatedEntry[] forms, boolean full) {

        MatchResult result = null;

        if (forms != null && forms.length != 0) {
            // index comes from findBoundaryIndex, and popup is true when target itself is found in
            // the word list.
            int index = dictionary.findBoundaryIndex(target, true);
            result = new MatchResult(target, index, dictionary.findWordIndexInList(target) != -1);

            // Starts true so that the AND over all forms can only clear it, never set it.
            result.exact = true;
            for (int i = 0; i < forms.length; i++) {
                boolean textEq = target.toLowerCase().trim().compareTo(forms[i].word.toLowerCase().trim()) == 0;
                result.exact &= textEq;

                // Any form whose word differs from the first form's word, with case counted, marks
                // the result as having variants; ["run", "ran"] sets it, and ["run", "run"] does
                // not.
                result.hasVariants |= (forms[0].word.compareTo(forms[i].word) != 0);

                int exists = dictionary.findWordIndexInList(forms[i].word);

                // The abbreviation search runs only when the form's word already exists and
                // getCachedListIndex(3) is not -1. The first abbreviation pair that matches
                // replaces exists, and both loops then stop.
                if (exists != -1 && dictionary.getCachedListIndex(3) != -1) {
                    boolean found = false;
                    for (String abrev : forms[i].forms) {
                        List<String> abbs = BrandSpecs.getInstance().abbreviationsFor(abrev);
                        if (abbs != null) {
                            for (String abb : abbs) {
                                int abv = dictionary.searchByFieldPair(
                                        forms[i].word, abb, true);
                                if (abv != -1) {
                                    found = true;
                                    exists = abv;
                                    break;
                                }
                            }
                            if (found) {
                                break;
                            }
                        }
                    }

                }

                // A form equal to target is never linked, even when it exists in the dictionary,
                // so the input word cannot point back to itself.
                forms[i].linked = !textEq && exists != -1;
                if (forms[i].linked) {
                    // Later linked forms do not replace the first position, because the check
                    // compares against the initial -1.
                    if (result.position == -1) {
                        result.position = exists;// submit first match if no previous matches occured.
                    }
                }
            }
            result.morphForms = forms;

            // insert tooltips
            if (full && BrandSpecs.getInstance().isFullscreen()) {
                // Tooltips are resolved only when full is requested and the brand is fullscreen; a
                // null tip array leaves wordItems null, and otherwise there is one WordItem per
                // tip position.
                int[] ipos = dictionary.getMorphoTips(target);
                if (ipos != null) {
                    result.wordItems = new WordItem[ipos.length];
                    for (int i = 0; i < ipos.length; i++) {
                        result.wordItems[i] = dictionary.findWordItem(null, ipos[i], false);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Collects the entries of every default drawer type in the brand's order and loads the first
     * three into the nodes' wrappers from the APK file.
     */
    private void initTrees(Context context, Dictionary2 brand) {

        String apk = AppUtils.getApkPath(context);

        // loads up to 3 nodes from the entries of the default drawer types

        List<ContentItem> dics = new ArrayList<ContentItem>();
        for (ComponentType type : BrandSpecs.getInstance().getDefaultDrawerItems()) {
            dics.addAll(brand.getEntriesOfType(type));
        }

        // The array order fixes which entry goes to which node: the first to the root, the second
        // to the partner, the third to the child.
        LookupNode[] nodes = new LookupNode[] { this.nodes, this.nodes.partner, this.nodes.child };

        // With fewer than three entries, the remaining nodes are not touched: they keep their
        // wrapper and ready stays false, so isLoaded reports false for them.
        for (int i = 0; i < 3 && i < dics.size(); i++) {

            ContentItem con = dics.get(i);
            LookupNode link = nodes[i];
            String file = con.getId();
            long pos = ContentItem.getStartOffset(context, con);
            long length = ContentItem.getFileLength(context, con);
            // reset readiness
            link.ready = false;
            // A load needs a non-empty id and an offset other than -1. If the load throws, the
            // exception is printed and ready stays false, but the wrapper is kept. A missing id or
            // offset sets the wrapper to null, so lookups skip that node.
            if (!TextUtils.isEmpty(file) && pos != -1) {
                try {
                    link.wrapper.load(apk, pos, length);
                    link.ready = true;
                } catch (EngineException e) {
                    e.printStackTrace();
                }
            } else {
                // no data for this node
                link.wrapper = null;
            }
        }
    }

    public final void releaseAll() {
        // Nothing is released while the manager is not ready, and nodes whose wrapper is null are
        // skipped.
        if (isReady()) {
            if (nodes.wrapper != null) {
                nodes.wrapper.release();
            }

            if (nodes.partner != null && nodes.partner.wrapper != null) {
                nodes.partner.wrapper.release();
            }

            if (nodes.child != null && nodes.child.wrapper != null) {
                nodes.child.wrapper.release();
            }
        }
    }

    final boolean isReady() {
        // Enabled means the answer comes from Settings2.isUnlocked; once disabled, every call
        // returns true.
        return enabled ? Settings2.isUnlocked() : true;
    }

    public final LookupNode getRoot() {
        return nodes;
    }

    /**
     * After this call, isReady is true and LookupNode.lookup skips its Settings2.isInitialized
     * check.
     */
    public final void disable() {
        enabled = false;
    }

}
