/*
 * Carries the extra pieces used when rendering a translation as HTML: UI element blocks,
 * flash-card link blocks, running-head URL blocks and the entry that holds the running heads.
 * Every getter returns a new ArrayList copy, so a caller that edits a returned list leaves the
 * stored one unchanged. Setters keep the passed list itself, so later edits through the caller's
 * reference do show up. A null list set here makes the matching getter throw, because the
 * ArrayList copy constructor rejects null. toString prints the holder entry, not the runningHeads
 * list.
 */
package com.evrivo.translation;

import com.evrivo.translation.block.FlashCardLinkBlock;
import com.evrivo.translation.block.NumberedBlock;
import com.evrivo.translation.block.UrlBlock;

import java.util.ArrayList;
import java.util.List;

public final class AdditionalHtmlInfo {
    
    private TranslationEntry runningHeadsHolder;

    private List<NumberedBlock> uiElementBlocks = new ArrayList<NumberedBlock>();

    private List<FlashCardLinkBlock> flashCardsLinks = new ArrayList<FlashCardLinkBlock>();

	private List<UrlBlock> runningHeads = new ArrayList<UrlBlock>();

    public final List<FlashCardLinkBlock> getFlashCardsLinks() {
        return new ArrayList<FlashCardLinkBlock>(flashCardsLinks);
    }

    public final void setFlashCardsLinks( List<FlashCardLinkBlock> flashCardsLinks ) {
        this.flashCardsLinks = flashCardsLinks;
    }

    public final void setRunningHeadsHolder(TranslationEntry runningHeadsHolder) {
        this.runningHeadsHolder = runningHeadsHolder;
    }

    public final TranslationEntry getRunningHeadsHolder()
    {
        return runningHeadsHolder;
    }

    public final void setUiElementBlocks( List<NumberedBlock> uiElementBlocks ) {
        this.uiElementBlocks = uiElementBlocks;
    }
    
    public final List<NumberedBlock> getUiElementBlocks() {
        return new ArrayList<NumberedBlock>(uiElementBlocks);
    }

    public final void setRunningHeads(List<UrlBlock> runningHeads) {
        this.runningHeads = runningHeads;
    }

    public final List<UrlBlock> getRunningHeads() {
        return new ArrayList<UrlBlock>(runningHeads);
    }

    @Override
    public final String toString() {
        return "AdditionalHtmlInfo{mUiElementBlocks=" + uiElementBlocks + ", mFlashCardsLinkList=" + flashCardsLinks + ", mRunningHeads=" + runningHeadsHolder + "}";
    }
}
