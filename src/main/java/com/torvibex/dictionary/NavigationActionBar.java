/*
 * Drives a back button and a forward button inside an inflated action-bar layout, each paired with
 * an icon that shows the direction as disabled. Clicks go through BackClickListener and
 * ForwardClickListener to a NavigationListener. Blocking only toggles clickability, which those
 * listeners check before acting. Visibility puts each button or its disabled icon in the same
 * slot.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.ImageView;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.R;

abstract class NavigationActionBar {
    private final ImageView backButton;
    private final ImageView backDisabledIcon;
    private final ImageView forwardButton;
    private final ImageView forwardDisabledIcon;
    final View view;
    protected final ActionBarActivity activity;

    /**
     * The inflated layout must provide views with the ids back, back_dis, forward and forward_dis.
     */
    private NavigationActionBar(ActionBarActivity activity, View inflatedBar, NavigationListener navListener) {
        this.activity = activity;
        view = inflatedBar;
        backButton = (ImageView) inflatedBar.findViewById(R.id.back);
        backButton.setOnClickListener(new BackClickListener(this, navListener));
        backDisabledIcon = (ImageView) inflatedBar.findViewById(R.id.back_dis);
        forwardButton = (ImageView) inflatedBar.findViewById(R.id.forward);
        forwardButton.setOnClickListener(new ForwardClickListener(this, navListener));
        forwardDisabledIcon = (ImageView) inflatedBar.findViewById(R.id.forward_dis);
    }

    NavigationActionBar(ActionBarActivity activity, View inflatedBar, NavigationListener navListener, byte b) {
        this(activity, inflatedBar, navListener);
    }

    /**
     * Blocked buttons stay visible, but their listeners ignore clicks because both check
     * isClickable.
     */
    public final void setNavigationBlocked(boolean blocked) {
        backButton.setClickable(!blocked);
        forwardButton.setClickable(!blocked);
    }

    /**
     * Shows each active button, or its disabled icon in its place, only when at least one
     * direction is available and the brand specs allow the panel; otherwise all four views are
     * hidden.
     */
    public final void setNavigationVisible(boolean backVisible, boolean forwardVisible) {
        // Starts as VISIBLE and flips to GONE only when forward is active.
        int forwardDisabledVisibility = View.VISIBLE;
        // Example: backVisible true, forwardVisible false, panel allowed, gives back shown,
        // back_dis gone, forward gone and forward_dis shown.
        if ((backVisible || forwardVisible) && BrandSpecs.getInstance().canShowPanel(activity, false)) {
            int visibility;
            ImageView imageView = backButton;
            if (backVisible) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            imageView.setVisibility(visibility);
            imageView = backDisabledIcon;
            if (backVisible) {
                visibility = View.GONE;
            } else {
                visibility = View.VISIBLE;
            }
            imageView.setVisibility(visibility);
            imageView = forwardButton;
            if (forwardVisible) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            imageView.setVisibility(visibility);
            ImageView imageView2 = forwardDisabledIcon;
            if (forwardVisible) {
                forwardDisabledVisibility = View.GONE;
            }
            imageView2.setVisibility(forwardDisabledVisibility);
            return;
        }
        // Neither direction is available or the panel is disallowed, so the disabled icons are
        // hidden too.
        backButton.setVisibility(View.GONE);
        backDisabledIcon.setVisibility(View.GONE);
        forwardButton.setVisibility(View.GONE);
        forwardDisabledIcon.setVisibility(View.GONE);
    }
}
