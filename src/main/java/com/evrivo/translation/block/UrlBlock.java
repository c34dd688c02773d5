/*
 * URL block holding a url string and a closed flag.
 */
package com.evrivo.translation.block;

public final class UrlBlock extends BaseBlock {
    public String url;
    public boolean isClosed;

    public UrlBlock(int styleIndex, BlockType blockType) {
        super(styleIndex, null, blockType);
    }
}
