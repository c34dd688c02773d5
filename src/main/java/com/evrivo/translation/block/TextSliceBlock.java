/*
 * Text slice block with an offset; it can be copied from another slice with a leading part cut
 * off.
 */
package com.evrivo.translation.block;

public final class TextSliceBlock extends BaseBlock {
    public int offset;

    public TextSliceBlock() {
    }

    public TextSliceBlock(int styleIndex, String text, BlockType blockType, int offset) {
        super(styleIndex, text, blockType);
        this.offset = offset;
    }

    /**
     * Copies style, text, type, flags, length, language, highlight and offset; CSS data, children
     * and hide state keep their defaults.
     */
    private TextSliceBlock(TextSliceBlock other) {
        this.styleIndex = other.styleIndex;
        this.text = other.text;
        this.type = other.type;
        this.isText = other.isText;
        this.allowLink = other.allowLink;
        this.isWwwLink = other.isWwwLink;
        this.length = other.length;
        this.language = other.language;
        this.isHighlighted = other.isHighlighted;
        this.offset = other.offset;
    }

    public TextSliceBlock(TextSliceBlock other, int start) {
        this(other);
        // start must lie between 0 and the text length, or substring throws; for text "hello" with
        // length 5 and start 2, the copy holds "llo" with length 3.
        this.length = other.length - start;
        this.text = other.text.substring(start);
    }
}
