/*
 * Text block with label, value and token value that is renderable only with a CSS entry while not
 * closed.
 */
package com.evrivo.translation.block;

public final class TextBlock extends BaseBlock {
    public String label;
    public String value;
    public String tokenValue;
    public boolean isClosed;

    public TextBlock(int styleIndex, BlockType blockType) {
        super(styleIndex, null, blockType);
    }

    @Override
    public boolean isRenderable() {
        return hasCssEntry() && !this.isClosed;
    }
}
