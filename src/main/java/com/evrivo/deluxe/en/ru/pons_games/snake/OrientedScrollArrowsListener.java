/*
 * Shows or hides the left and right scroll arrows as the horizontal board scroller moves. It
 * measures the visible span from the screen side that fits the current orientation.
 */
package com.evrivo.deluxe.en.ru.pons_games.snake;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import com.evrivo.deluxe.en.ru.R;

final class OrientedScrollArrowsListener implements ViewTreeObserver.OnScrollChangedListener {
    final SnakeFragment fragment;
    final HorizontalScrollView scrollView;

    OrientedScrollArrowsListener(SnakeFragment fragment, HorizontalScrollView scrollView) {
        this.fragment = fragment;
        this.scrollView = scrollView;
    }

    /**
     * Fires on each scroll change of the view tree and reads the scroller's current x offset each
     * time.
     */
    @Override
    public final void onScrollChanged() {
        int scrollLeft = scrollView.getScrollX();
        // In portrait the short screen side is taken as the visible span; otherwise the long side
        // is taken.
        int usableHeight = fragment.gameActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? fragment.screenShortSide : fragment.screenLongSide;
        // The right arrow hides once the visible span plus the scroll offset, minus two win
        // margins, reaches the layout width. For example, 720 + 100 - 2*20 = 780 hides it when the
        // width is 780 or less.
        if (usableHeight + scrollLeft - fragment.winMargin * 2 >= fragment.gameLayout.getWidth()) {
            SnakeFragment.findView(fragment, R.id.goRight).setVisibility(View.INVISIBLE);
        } else {
            SnakeFragment.findView(fragment, R.id.goRight).setVisibility(View.VISIBLE);
        }
        // The left arrow shows only when the board is scrolled away from its left edge.
        if (scrollLeft == 0) {
            SnakeFragment.findView(fragment, R.id.goLeft).setVisibility(View.INVISIBLE);
        } else {
            SnakeFragment.findView(fragment, R.id.goLeft).setVisibility(View.VISIBLE);
        }
    }
}
