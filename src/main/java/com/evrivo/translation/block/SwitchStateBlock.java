/*
 * Switch state block where any nonzero state means on; switchData can point to its switch.
 */
package com.evrivo.translation.block;

public final class SwitchStateBlock extends BaseBlock {
    public SwitchBaseBlock switchData;
    public final boolean isOn;

    public SwitchStateBlock(int styleIndex, int state) {
        super(styleIndex, null, BlockType.EBlockTypeSwitchState);
        this.isOn = state != 0;
    }
}
