/*
 * Test token block with order, group, token text and close flag, all printed by toString.
 */
package com.evrivo.translation.block;

public final class TestTokenBlock extends BaseBlock {
    public int order;
    public String group;
    public String tokenText;
    public boolean closeFlag;

    public TestTokenBlock(int order, String text, BlockType blockType) {
        // The order argument becomes styleIndex; the order field keeps 0 until it is assigned.
        super(order, text, blockType);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("order = ").append(this.order).append(", group = ").append(this.group).append(",tokenText = ").append(this.tokenText).append(", closeFlag = ").append(this.closeFlag);
        return sb.toString();
    }
}
