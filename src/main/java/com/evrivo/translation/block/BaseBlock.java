/*
 * Common state for every content block: text with a cached length, a block type, a style index,
 * link and highlight flags, CSS data and two child references. Subclasses add their own fields and
 * may override isInteractive and isRenderable, which both answer false here.
 */
package com.evrivo.translation.block;

import android.text.TextUtils;

public abstract class BaseBlock {
    public String text = null;
    public BlockType type;
    public int styleIndex;
    public int length;
    public int cssId;
    public int language;
    public boolean isWwwLink;
    public boolean isText;
    public boolean allowLink;
    public boolean inHideControl;
    public boolean isHighlighted;
    public BaseBlock firstChild;
    public BaseBlock secondChild;
    public int isHighlightedLabel = 0;
    public String cssEntry = null;

    public BaseBlock() {
    }

    public BaseBlock(int styleIndex, String text, BlockType blockType) {
        this.styleIndex = styleIndex;
        this.text = text;
        this.type = blockType;
        // length is 0 for null or empty text, otherwise the character count; it is not recomputed
        // if text is reassigned later.
        this.length = !TextUtils.isEmpty(this.text) ? this.text.length() : 0;
    }

    public boolean isInteractive() {
        return false;
    }

    /**
     * Text is ignored here: two blocks share a style when type, styleIndex, isWwwLink and
     * allowLink all agree, and a null argument throws NullPointerException.
     */
    public final boolean sameStyleAs(BaseBlock BaseBlockAbstract) {
        return this.type == BaseBlockAbstract.type && this.styleIndex == BaseBlockAbstract.styleIndex && this.isWwwLink == BaseBlockAbstract.isWwwLink && this.allowLink == BaseBlockAbstract.allowLink;
    }

    public boolean isRenderable() {
        return false;
    }

    /**
     * cssEntry counts as present only when it is non-null and non-empty; several subclasses
     * require this before they are renderable.
     */
    public final boolean hasCssEntry() {
        return !TextUtils.isEmpty(this.cssEntry);
    }

    // Field values are read but the identity hash is what gets returned.
    @Override
    public int hashCode() {
        if (this.text != null) {
            this.text.hashCode();
        }
        int styleIndex = this.styleIndex;
        boolean isText = this.isText;
        boolean allowLink = this.allowLink;
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "BaseBlockAbstract{" +
                "styleIndex=" + styleIndex +
                ", text='" + text + '\'' +
                ", type=" + type +
                ", mLength=" + length +
                ", mLanguage=" + language +
                ", isWWWLink=" + isWwwLink +
                ", isText=" + isText +
                ", allowLink=" + allowLink +
                ", inHideControl=" + inHideControl +
                ", isHighlighted=" + isHighlighted +
                ", cssId=" + cssId +
                ", cssEntry='" + cssEntry + '\'' +
                ", isHighlightedLabel=" + isHighlightedLabel +
                '}';
    }
}
