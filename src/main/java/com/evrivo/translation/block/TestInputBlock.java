/*
 * Test input block with type, group, answer list, initial value and close flag, plus a toString
 * that lists each answer.
 */
package com.evrivo.translation.block;

public final class TestInputBlock extends BaseBlock {
    public int inputType;
    public String group;
    public String[] answerList;
    public String initValue;
    public boolean closeFlag;

    public TestInputBlock(int inputType, String text, BlockType blockType) {
        // The inputType argument becomes styleIndex; the inputType field keeps 0 until it is
        // assigned.
        super(inputType, text, blockType);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // A null answerList prints length 0 and adds no answer entries.
        sb.append("inputType = ").append(this.inputType).append(", group = ").append(this.group).append(",answerList.len = ").append(this.answerList != null ? this.answerList.length : 0).append(", initValue = ").append(this.initValue).append(", closeFlag = ").append(this.closeFlag);
        if (this.answerList != null) {
            for (String answer : this.answerList) {
                sb.append(" ,str = ").append(answer);
            }
        }
        return sb.toString();
    }
}
