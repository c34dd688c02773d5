/*
 * List item block with a count and a closed flag; text starts null.
 */
package com.evrivo.translation.block;

public final class LiBlock extends BaseBlock {
    public int count;
    public boolean isClosed;

    public LiBlock(int styleIndex, BlockType blockType) {
        super(styleIndex, null, blockType);
    }
}
