/*
 * Switch control block whose option names are kept in a TreeSet, so they stay sorted and unique.
 */
package com.evrivo.translation.block;

import java.util.Set;
import java.util.TreeSet;

public final class SwitchControlBlock extends SwitchBaseBlock {
    public Set<String> options = new TreeSet<>();

    public SwitchControlBlock(int styleIndex, int isFirst, int thematic, int themeIndex, String title) {
        // isLast is always false, and the title goes in the inherited field.
        super(styleIndex, BlockType.EBlockTypeSwitchControl, isFirst, 0, thematic, themeIndex);
        this.title = title;
    }
}
