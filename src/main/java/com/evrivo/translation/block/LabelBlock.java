/*
 * Label block with a label string and a visibility flag; text starts null.
 */
package com.evrivo.translation.block;

public final class LabelBlock extends BaseBlock {
    public String label;
    public boolean isVisible;

    public LabelBlock(int styleIndex, BlockType blockType) {
        super(styleIndex, null, blockType);
    }
}
