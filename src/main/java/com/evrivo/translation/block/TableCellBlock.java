/*
 * Table cell block whose label argument becomes the block text and sets its length.
 */
package com.evrivo.translation.block;

public final class TableCellBlock extends BaseBlock {
    public int position;
    public boolean isBold;

    public TableCellBlock(int styleIndex, String label, BlockType blockType) {
        super(styleIndex, label, blockType);
    }
}
