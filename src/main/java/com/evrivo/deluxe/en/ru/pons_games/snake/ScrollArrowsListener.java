/*
 * Shows or hides the scroll arrows from the board's usable width and the scroller's x offset.
 */
package com.evrivo.deluxe.en.ru.pons_games.snake;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import com.evrivo.deluxe.en.ru.R;

final class ScrollArrowsListener implements ViewTreeObserver.OnScrollChangedListener {
    final SnakeFragment fragment;
    final HorizontalScrollView scrollView;

    ScrollArrowsListener(SnakeFragment fragment, HorizontalScrollView scrollView) {
        this.fragment = fragment;
        this.scrollView = scrollView;
    }

    @Override
    public final void onScrollChanged() {
        int scrollX = scrollView.getScrollX();
        // The right arrow hides when the usable width plus the scroll offset covers the whole
        // layout. For example, with usableWidth 600 and scrollX 200, an 800-wide layout hides it,
        // while an 801-wide layout keeps it visible.
        if (fragment.gameLayout.getWidth() <= fragment.usableWidth + scrollX) {
            SnakeFragment.findView(fragment, R.id.goRight).setVisibility(View.INVISIBLE);
        } else {
            SnakeFragment.findView(fragment, R.id.goRight).setVisibility(View.VISIBLE);
        }
        // The left arrow hides only at a scroll offset of exactly 0.
        if (scrollX == 0) {
            SnakeFragment.findView(fragment, R.id.goLeft).setVisibility(View.INVISIBLE);
        } else {
            SnakeFragment.findView(fragment, R.id.goLeft).setVisibility(View.VISIBLE);
        }
    }
}
