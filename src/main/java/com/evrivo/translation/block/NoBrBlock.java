/*
 * No-break block whose only field beyond the base ones is a closed flag.
 */
package com.evrivo.translation.block;

public final class NoBrBlock extends BaseBlock {
    public boolean isClosed;

    public NoBrBlock(int styleIndex, BlockType blockType) {
        super(styleIndex, null, blockType);
    }
}
