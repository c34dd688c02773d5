/*
 * Div block whose align string is kept as the block text; it is renderable only while it has a CSS
 * entry and is not closed.
 */
package com.evrivo.translation.block;

public final class DivBlock extends BaseBlock {

    public boolean isClosed;

    public DivBlock(int styleIndex, String align, boolean isClosed) {
        super(styleIndex, align, BlockType.EBlockTypeDiv);
        this.isClosed = isClosed;
    }

    @Override
    public boolean isRenderable() {
        return hasCssEntry() && !isClosed;
    }
}
