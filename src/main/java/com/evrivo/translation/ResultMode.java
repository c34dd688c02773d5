/*
 * Integer constants for three result modes, plus a mapping from raw codes onto them.
 */
package com.evrivo.translation;

public final class ResultMode {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    private static final int[] VALUES;
    static {
        VALUES = new int[]{MODE_ONE, MODE_TWO, MODE_THREE};
    }

    /**
     * Code 0 gives MODE_ONE and 1 gives MODE_TWO; any other value, such as -1 or 5, gives
     * MODE_THREE.
     */
    public static int fromCode(int code) {
        switch (code) {
            case 0: return MODE_ONE;
            case 1: return MODE_TWO;
            default:
                return MODE_THREE;
        }
    }

    protected ResultMode() {
    }
}
