/*
 * Switch block that stores its title in title3 along with a checked managed type.
 */
package com.evrivo.translation.block;

import android.util.Log;

public final class SwitchBlock extends SwitchBaseBlock {
    public final String title3;
    public final int managedType;

    public SwitchBlock(int styleIndex, int isFirst, int isLast, int managedType, String title, int thematic, int themeIndex) {
        super(styleIndex, BlockType.EBlockTypeSwitch, isFirst, isLast, thematic, themeIndex);
        this.title3 = title;
        // Managed type 0 or 1 is kept; any other value, such as 2, logs a warning and becomes 1.
        // The inherited title field stays null.
        switch (managedType) {
            case 0:
            case 1:
                this.managedType = managedType;
                return;
            default:
                Log.w(getClass().getName(), "Unknown switch managed type: " + managedType);
                this.managedType = 1;
                return;
        }
    }
}
