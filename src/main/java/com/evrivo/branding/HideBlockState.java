package com.evrivo.branding;

/**
 * State of the control that hides and shows the switchable blocks of an article.
 */
public final class HideBlockState {
    public final boolean visible;
    public final int iconRes;
    public final int viewId;
    public final int[] states;
    public final boolean[] flags;

    public HideBlockState(boolean visible, int iconRes, int viewId, int[] states, boolean[] flags) {
        this.visible = visible;
        this.iconRes = iconRes;
        this.viewId = viewId;
        this.states = states;
        this.flags = flags;
    }
}
