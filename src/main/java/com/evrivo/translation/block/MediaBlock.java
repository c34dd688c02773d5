/*
 * Media block holding source, size, captions, table position, text range and link fields; it is
 * renderable only when it has a CSS entry and is not closed.
 */
package com.evrivo.translation.block;

public final class MediaBlock extends BaseBlock {
    public String src;
    public int width;
    public int height;
    public int rowSpan;
    public String altText;
    public String caption;
    public String summary;
    public int rowIndex;
    public int colIndex;
    public String subText;
    public String mainText;
    /**
     * Both range ends default to 0, which is an empty range.
     */
    public int startIndex = 0;
    public int endIndex = 0;
    public String href;
    public int spanCount;
    public boolean isClosed;

    public MediaBlock(int styleIndex, BlockType blockType) {
        super(styleIndex, null, blockType);
    }

    @Override
    public boolean isRenderable() {
        return hasCssEntry() && !this.isClosed;
    }
}
