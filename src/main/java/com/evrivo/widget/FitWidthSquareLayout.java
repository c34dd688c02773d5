/*
 * Frame layout measured with its width spec reused for height, so it comes out square at its given
 * width.
 */
package com.evrivo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FitWidthSquareLayout extends FrameLayout {

    public FitWidthSquareLayout( final Context context ) {
        super( context );
    }

    public FitWidthSquareLayout( final Context context, final AttributeSet attrs ) {
        super( context, attrs );
    }

    @Override
    protected void onMeasure( final int widthMeasureSpec, final int heightMeasureSpec ) {
        // The incoming height spec is ignored entirely.
        super.onMeasure( widthMeasureSpec, widthMeasureSpec );
    }
}
