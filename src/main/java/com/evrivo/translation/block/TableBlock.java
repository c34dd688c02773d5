/*
 * Table block with index, level, closed flag and title; text starts null.
 */
package com.evrivo.translation.block;

public final class TableBlock extends BaseBlock {
    public int index;
    public int level;
    public boolean isClosed;
    public String title;

    public TableBlock(int styleIndex, BlockType blockType) {
        super(styleIndex, null, blockType);
    }
}
