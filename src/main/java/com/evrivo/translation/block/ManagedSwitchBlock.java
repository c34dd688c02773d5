/*
 * Interactive managed switch block with text; any nonzero isOn argument, such as 2, becomes true.
 */
package com.evrivo.translation.block;

public final class ManagedSwitchBlock extends BaseBlock {
    public boolean isOn;

    public ManagedSwitchBlock(int styleIndex, String text, int isOn) {
        super(styleIndex, text, BlockType.EBlockTypeManagedSwitch);
        this.isOn = isOn != 0;
    }

    @Override
    public boolean isInteractive() {
        return true;
    }
}
