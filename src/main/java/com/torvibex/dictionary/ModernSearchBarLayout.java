/*
 * Search bar variant built on WebSearchBar, which SearchActionBarHolder picks on Jelly Bean and
 * later. Its only addition is resizing the action-bar container through ActionBarLayoutUpdater
 * whenever the bar's visibility changes.
 */
package com.torvibex.dictionary;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.torvibex.ActionBarActivity;

final class ModernSearchBarLayout extends WebSearchBar {
    private ModernSearchBarLayout(ActionBarActivity activity, ImageView searchButton, ViewGroup container, WebView webView, VisibilityListener visibilityListener, HintProvider hintProvider, boolean isWide) {
        super(activity, searchButton, container, webView, visibilityListener, hintProvider, isWide);
    }

    ModernSearchBarLayout(ActionBarActivity activity, ImageView searchButton, ViewGroup container, WebView webView, VisibilityListener visibilityListener, HintProvider hintProvider, boolean isWide, byte b) {
        this(activity, searchButton, container, webView, visibilityListener, hintProvider, isWide);
    }

    @Override
    final void onVisibilityChanged(boolean isVisible) {
        // Visible means expanded: full width or 365 dp depending on the bar's invalidatesMenu
        // flag, while hidden wraps the content.
        ActionBarLayoutUpdater.updateActionBarLayout(this, isVisible);
    }
}
