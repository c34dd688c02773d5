/*
 * Shared base for switch blocks that turns int flags into booleans, checks the thematic value, and
 * stores the theme index, with title starting null.
 */
package com.evrivo.translation.block;

import android.util.Log;

public abstract class SwitchBaseBlock extends BaseBlock {
    public String title = null;
    public boolean isFirst;
    public boolean isLast;
    public int depth;
    public int thematic;
    public int themeIndex;

    public SwitchBaseBlock(int styleIndex, BlockType blockType, int isFirst, int isLast, int thematic, int themeIndex) {
        super(styleIndex, null, blockType);
        // Any nonzero int counts as true.
        this.isFirst = isFirst != 0;
        this.isLast = isLast != 0;
        // Thematic values 0 through 16 are kept; any other value, for example 17 or -1, logs a
        // warning and falls back to 0.
        switch (thematic) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                this.thematic = thematic;
                break;
            default:
                Log.w(getClass().getName(), "Unknown switch thematic: " + thematic);
                this.thematic = 0;
                break;
        }
        this.themeIndex = themeIndex;
    }
}
