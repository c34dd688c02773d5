/*
 * Sound block with label, reversed flag, size and closed flag; text starts null.
 */
package com.evrivo.translation.block;

public final class SoundBlock extends BaseBlock {
    public String label;
    public boolean isReversed;
    public int size;
    public boolean isClosed;

    public SoundBlock(int styleIndex, BlockType blockType) {
        super(styleIndex, null, blockType);
    }
}
