/*
 * Toggle block that is renderable only when it has a CSS entry and is not closed.
 */
package com.evrivo.translation.block;

public final class ToggleBlock extends BaseBlock {
    public boolean isClosed;

    public ToggleBlock(int styleIndex, BlockType blockType) {
        super(styleIndex, null, blockType);
    }

    @Override
    public boolean isRenderable() {
        return hasCssEntry() && !this.isClosed;
    }
}
