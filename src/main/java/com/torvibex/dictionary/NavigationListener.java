/*
 * Callback for back and forward clicks coming from a navigation bar.
 */
package com.torvibex.dictionary;

public interface NavigationListener {
    void onBackClicked();

    void onForwardClicked();
}
