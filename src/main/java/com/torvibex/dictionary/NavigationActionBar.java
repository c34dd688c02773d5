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

    private NavigationActionBar(ActionBarActivity activity2, View inflatedBar, NavigationListener navListener) {
        activity = activity2;
        view = inflatedBar;
        backButton = (ImageView) inflatedBar.findViewById(R.id.back);
        backButton.setOnClickListener(new BackClickListener(this, navListener));
        backDisabledIcon = (ImageView) inflatedBar.findViewById(R.id.back_dis);
        forwardButton = (ImageView) inflatedBar.findViewById(R.id.forward);
        forwardButton.setOnClickListener(new ForwardClickListener(this, navListener));
        forwardDisabledIcon = (ImageView) inflatedBar.findViewById(R.id.forward_dis);
    }

    NavigationActionBar(ActionBarActivity activity2, View inflatedBar, NavigationListener navListener, byte b) {
        this(activity2, inflatedBar, navListener);
    }

    public final void setNavigationBlocked(boolean blocked) {
        backButton.setClickable(!blocked);
        forwardButton.setClickable(!blocked);
    }

    public final void setNavigationVisible(boolean backVisible, boolean forwardVisible) {
        int i = 0;
        if ((backVisible || forwardVisible) && BrandSpecs.getInstance().canShowPanel(activity, false)) {
            int i2;
            ImageView imageView = backButton;
            if (backVisible) {
                i2 = 0;
            } else {
                i2 = 8;
            }
            imageView.setVisibility(i2);
            imageView = backDisabledIcon;
            if (backVisible) {
                i2 = 8;
            } else {
                i2 = 0;
            }
            imageView.setVisibility(i2);
            imageView = forwardButton;
            if (forwardVisible) {
                i2 = 0;
            } else {
                i2 = 8;
            }
            imageView.setVisibility(i2);
            ImageView imageView2 = forwardDisabledIcon;
            if (forwardVisible) {
                i = 8;
            }
            imageView2.setVisibility(i);
            return;
        }
        backButton.setVisibility(8);
        backDisabledIcon.setVisibility(8);
        forwardButton.setVisibility(8);
        forwardDisabledIcon.setVisibility(8);
    }
}
