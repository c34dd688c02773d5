/*
 * Slides a view by changing its frame-layout margins between two positions, each given as a params
 * object.
 */
package com.evrivo.deluxe.en.ru.pons_games.wordcombination;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

final class MarginAnimation extends Animation {
    final WordcombinatorFragment fragment;
    final View view;
    /**
     * Only the width and height fields of these params are read. They stand for the start and end
     * left margin and the start and end top margin.
     */
    final FrameLayout.LayoutParams startParams;
    final FrameLayout.LayoutParams endParams;

    MarginAnimation(WordcombinatorFragment fragment, View view, FrameLayout.LayoutParams startParams, FrameLayout.LayoutParams endParams) {
        this.fragment = fragment;
        this.view = view;
        this.startParams = startParams;
        this.endParams = endParams;
    }

    /**
     * Each margin is start plus the end-minus-start difference times the interpolated time, cast
     * to int. For example, start height 40, end height 140 and time 0.5 give a topMargin of 90.
     */
    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // The view's own params object is changed in place and then set back, so the view is laid
        // out again at the new margins.
        FrameLayout.LayoutParams positionParams = (FrameLayout.LayoutParams) this.view.getLayoutParams();
        positionParams.leftMargin = (int) (this.startParams.width + (this.endParams.width - this.startParams.width) * interpolatedTime);
        positionParams.topMargin = (int) (this.startParams.height + (this.endParams.height - this.startParams.height) * interpolatedTime);
        this.view.setLayoutParams(positionParams);
    }
}
