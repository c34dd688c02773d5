/*
 * Builds a drag shadow that draws nothing, so a drag shows no image under the finger.
 */
package com.evrivo.deluxe.en.ru.pons_games.snake;

import android.graphics.Canvas;
import android.view.View;

final class EmptyDragShadowBuilder extends View.DragShadowBuilder {
    final SnakeFragment fragment;

    EmptyDragShadowBuilder(SnakeFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
    }

    /**
     * The body is left empty, so the shadow canvas stays blank whatever size the base class gives
     * it.
     */
    @Override
    public final void onDrawShadow(Canvas canvas) {
    }
}
