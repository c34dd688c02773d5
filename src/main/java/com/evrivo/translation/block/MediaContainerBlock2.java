/*
 * Media container block with source, row span, caption, label, level and closed flag, all left for
 * the caller to set.
 */
package com.evrivo.translation.block;

public final class MediaContainerBlock2 extends BaseBlock {
    public String src;
    public int rowSpan;
    public String caption;
    public String label;
    public int level;
    public boolean isClosed;

    public MediaContainerBlock2(int styleIndex, BlockType blockType) {
        super(styleIndex, null, blockType);
    }
}
