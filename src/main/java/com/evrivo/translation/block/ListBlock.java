/*
 * List block with count, title, div mode and closed flag; the constructor sets only style and
 * type.
 */
package com.evrivo.translation.block;

public final class ListBlock extends BaseBlock {
    public int count;
    public String title;
    public int divMode;
    public boolean isClosed;

    public ListBlock(int styleIndex, BlockType blockType) {
        super(styleIndex, null, blockType);
    }
}
