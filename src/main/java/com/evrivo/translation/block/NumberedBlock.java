/*
 * Block that stamps each new instance with a serial number from a class-wide counter.
 */
package com.evrivo.translation.block;

public final class NumberedBlock extends BaseBlock {
    public static int instanceCount = 0;
    public final int serialNumber;
    public String name;
    public boolean isEnabled;

    public NumberedBlock(int styleIndex, BlockType blockType) {
        super(styleIndex, null, blockType);
        // The first block gets 0 and the second gets 1.
        this.serialNumber = instanceCount++;
    }
}
