/*
 * Fill-parent frame layout parameters that center their child and keep a reference to the
 * DelayedItemPopulator that built them.
 */
package com.evrivo.core.list;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class CardLayoutParams extends FrameLayout.LayoutParams
{
    final DelayedItemPopulator owner;
    
    CardLayoutParams(final DelayedItemPopulator owner) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.owner = owner;
        this.gravity = Gravity.CENTER;
    }
}
