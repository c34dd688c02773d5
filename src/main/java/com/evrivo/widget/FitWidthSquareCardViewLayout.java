/*
 * Card view sized square to its given width that draws a translucent highlight when selected or
 * pressed. Both constructors apply the same foreground and card style.
 */
package com.evrivo.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

public class FitWidthSquareCardViewLayout extends CardView {

    public FitWidthSquareCardViewLayout( final Context context ) {
        super( context );
        this.applyForegroundState();
        this.applyCardStyle();
    }

    public FitWidthSquareCardViewLayout( final Context context, final AttributeSet attrs ) {
        super( context, attrs );
        this.applyForegroundState();
        this.applyCardStyle();
    }

    private void applyForegroundState() {
        StateListDrawable d = new StateListDrawable();
        // Selected and pressed use the same color. States matching neither entry draw nothing.
        d.addState( new int[]{ android.R.attr.state_selected }, new ColorDrawable( getResources().getColor( R.color.item_foreground_color ) ) );
        d.addState( new int[]{ android.R.attr.state_pressed }, new ColorDrawable( getResources().getColor( R.color.item_foreground_color ) ) );
        // 102 of 255 is 40% opacity over the card content.
        d.setAlpha( 102 );
        setForeground( d );
    }

    private void applyCardStyle() {
        // One dimension, looked up by name, sets both the elevation and the corner radius.
        final int radius = getContext().getResources().getDimensionPixelSize( ResourceUtils.getDimenId( "inside_category_pad" ) );
        setCardElevation( radius );
        setRadius( radius );
        setUseCompatPadding( true );
        setPreventCornerOverlap( false );
        setContentPadding( 0, 0, 0, 0 );
        // Lets a parent's pressed and selected states drive the foreground highlight.
        setDuplicateParentStateEnabled( true );
    }

    @Override
    protected void onMeasure( final int widthMeasureSpec, final int heightMeasureSpec ) {
        // Passing the width spec as the height makes the card square: an exact 300 px width yields
        // a 300 px height.
        super.onMeasure( widthMeasureSpec, widthMeasureSpec );
    }
}
