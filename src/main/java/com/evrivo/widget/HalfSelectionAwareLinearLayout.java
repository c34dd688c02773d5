package com.evrivo.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.evrivo.core.list.HalfSelectable;

public class HalfSelectionAwareLinearLayout extends LinearLayout implements HalfSelectable {
    private boolean halfSelected;

    public HalfSelectionAwareLinearLayout(Context context) {
        super(context);
    }

    @Override
    public void setHalfSelection(boolean halfSelected) {
        if (this.halfSelected != halfSelected) {
            this.halfSelected = halfSelected;
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (halfSelected) {
            mergeDrawableStates(state, stateHalfSelection);
        }
        return state;
    }
}
