/*
 * Table row block with depth defaulting to 0, plus column count, caption, url, alt, title and
 * closed fields.
 */
package com.evrivo.translation.block;

public final class TableRowBlock extends BaseBlock {
    public int depth = 0;
    public int columnCount;
    public String caption;
    public String url;
    public String alt;
    public String title;
    public boolean isClosed;

    public TableRowBlock(int styleIndex, BlockType blockType) {
        super(styleIndex, null, blockType);
    }
}
