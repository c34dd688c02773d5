/*
 * Interactive flash card link block that holds card and answer positions with their counts.
 */
package com.evrivo.translation.block;

// flash card link block
public final class FlashCardLinkBlock extends BaseBlock {
    public boolean inEngFlashCard;

    public int cardIndex;
    public int cardCount;
    public int answerIndex;
    public int answerCount;

    public FlashCardLinkBlock(int cardIndex, int cardCount, int answerIndex, int answerCount) {
        // Uses style 0 and empty text, so length is 0, and clears inEngFlashCard.
        super(0, "", BlockType.EBlockTypeFlashCardLink);
        this.inEngFlashCard = false;

        this.cardIndex = cardIndex;
        this.cardCount = cardCount;
        this.answerIndex = answerIndex;
        this.answerCount = answerCount;
    }

    /**
     * Leaves text null and all four positions and counts at 0 for the caller to fill in.
     */
    public FlashCardLinkBlock(int styleIndex, BlockType blockType) {
        super(styleIndex, null, blockType);
    }

    @Override
    public boolean isInteractive() {
        return true;
    }


}
