/*
 * Interactive block for an article event handler link, carrying the link index, the link target
 * taken from the linkText argument, and a flag.
 */
package com.evrivo.translation.block;

public final class ArticleEventBlock extends BaseBlock {
    public int linkIndex;
    public String linkTarget;
    public boolean isFlagged;

    public ArticleEventBlock(int styleIndex, String text, boolean isFlagged, int linkIndex, String linkText) {
        super(styleIndex, text, BlockType.EBlockTypeArticleEventHandler);
        this.linkIndex = linkIndex;
        this.linkTarget = linkText;
        this.isFlagged = isFlagged;
    }

    @Override
    public boolean isInteractive() {
        return true;
    }
}
