package com.evrivo.core.list;

import android.view.Gravity;
import android.widget.FrameLayout;

final class CardLayoutParams extends FrameLayout.LayoutParams
{
    final DelayedItemPopulator owner;
    
    CardLayoutParams(final DelayedItemPopulator owner) {
        super(-1, -1);
        this.owner = owner;
        this.gravity = Gravity.CENTER;
    }
}
