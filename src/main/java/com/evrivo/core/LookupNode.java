/*
 * Holds one morphology analyzer plus links to a partner and a child node. lookup normalizes the
 * input, runs it through the analyzer unless it contains separator characters, and leaves the
 * matching to LookupManager.findMatch. The two-argument constructor links the new node and the
 * given node to each other and creates a child. A node built with the one-argument constructor has
 * no links of its own.
 */
package com.evrivo.core;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.util.TextSpans;
import com.evrivo.morphology.RelatedEntry;
import com.evrivo.wrappers.morphology.MorphologyWrapper;

/**
 * Node of the morphology lookup chain owned by LookupManager.
 */
public final class LookupNode {

    final LookupManager owner;
    MorphologyWrapper wrapper;
    LookupNode partner, child;
    /**
     * Set true by LookupManager.initTrees only after a successful load; isLoaded needs both this
     * flag and a non-null wrapper.
     */
    boolean ready;

    LookupNode(LookupManager parent) {
        owner = parent;
        wrapper = new MorphologyWrapper();
    }

    /**
     * The given partner is overwritten to point back at this node, so the two partners always
     * reference each other.
     */
    LookupNode(LookupManager parent, LookupNode partner) {
        owner = parent;
        wrapper = new MorphologyWrapper();
        this.partner = partner;
        partner.partner = this;
        child = new LookupNode(parent);
    }


    /**
     * Match dictionary entries for input text.
     * 
     * @param target
     * @param full
     *            - resolve tooltips
     * @return
     */
    final MatchResult lookup(String target, Dictionary dictionary, boolean full) {

        MatchResult result = null;

        // When the owner is enabled, Settings2 must report initialization; after owner.disable()
        // this check always passes.
        boolean enabled = owner.enabled ?  Settings2.isInitialized() : true;

        // Any failed condition, including null or blank text and a null wrapper, returns null
        // without touching the dictionary.
        if (enabled && owner.isReady() && wrapper != null && target != null && target.trim().length() != 0) {

            boolean words = false;
            RelatedEntry[] found = null;
            // Special letters are wrapped before trimming, and both the separator check and the
            // match use this changed text.
            target = TextSpans.wrapSpecialLetters(target, false).trim();

            // The same input gives different results by mode: "ice cream" is analyzed in
            // fullscreen, but outside fullscreen the space counts as a separator.
            char[] puncs = BrandSpecs.getInstance().isFullscreen() ? LookupManager.punctuationStrict : LookupManager.punctuationLoose;

            // text containing separators is not analyzed
            for (char c : puncs) {
                if (target.indexOf(c) != -1) {
                    words = true;
                    break;
                }
            }

            // Separated text leaves found null, so findMatch returns null for it.
            if (!words) {
                found = wrapper.analyze(target);
            }

            return LookupManager.findMatch(target, dictionary, found, full);
        }

        return result;
    }

    public final MorphologyWrapper getWrapper() {
        return wrapper;
    }

    public final LookupNode getPartner() {
        return partner;
    }

    public final LookupNode getChild() {
        return child;
    }

    public final boolean isLoaded(){
        return wrapper != null && ready;
    }
}
