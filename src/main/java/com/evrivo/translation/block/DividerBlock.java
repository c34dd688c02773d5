/*
 * Horizontal divider block with style index 0 and empty text, so its length is 0.
 */
package com.evrivo.translation.block;

public final class DividerBlock extends BaseBlock {
    public DividerBlock() {
        super(0, "", BlockType.EBlockTypeDividerHorizontal);
    }
}
