/*
 * Moves a cell by changing its frame margins frame by frame, reading its data from the
 * AnimateCellRunnable that started it.
 */
package com.evrivo.deluxe.en.ru.pons_games.snake;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

final class MarginAnimation extends Animation {
    final AnimateCellRunnable owner;

    MarginAnimation(AnimateCellRunnable owner) {
        this.owner = owner;
    }

    /**
     * The width field of each params object is used as the left margin and the height field as the
     * top margin. For example, start 0, end 200 and interpolatedTime 0.25 give a leftMargin of 50.
     */
    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        FrameLayout.LayoutParams positionParams = (FrameLayout.LayoutParams) owner.cellView.getLayoutParams();
        positionParams.leftMargin = (int) (owner.startParams.width + (owner.endParams.width - owner.startParams.width) * interpolatedTime);
        positionParams.topMargin = (int) (owner.startParams.height + (owner.endParams.height - owner.startParams.height) * interpolatedTime);
        // The edited params are set back on the view so that a new layout pass picks up the
        // margins.
        owner.cellView.setLayoutParams(positionParams);
    }
}
