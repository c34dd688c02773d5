/*
 * Hide control block with span, level and closed fields; the constructor sets only style, text and
 * type.
 */
package com.evrivo.translation.block;

public final class HideControlBlock extends BaseBlock {
    public int colspan;
    public String text3;
    public int rowspan;
    public int level;
    public boolean isClosed;

    public HideControlBlock(int styleIndex, String text, BlockType blockType) {
        super(styleIndex, text, blockType);
    }
}
