/*
 * Popup block with size and closed state that can reference a hide control block through popup.
 */
package com.evrivo.translation.block;

public final class PopupBlock extends BaseBlock {
    public int width;
    public int height;
    public boolean isClosed;
    public HideControlBlock popup;

    public PopupBlock(int styleIndex, String text, BlockType blockType) {
        super(styleIndex, text, blockType);
    }
}
