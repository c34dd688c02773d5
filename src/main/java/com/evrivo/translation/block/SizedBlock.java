/*
 * Non-final block with note, alignment, span, level, grid size and closed fields, extended by
 * PhoneticBlock.
 */
package com.evrivo.translation.block;

public class SizedBlock extends BaseBlock {
    public String note;
    public String align;
    public int span;
    public int level;
    public int rows;
    public int columns;
    public boolean isClosed;

    public SizedBlock(int styleIndex, BlockType blockType) {
        super(styleIndex, null, blockType);
    }
}
