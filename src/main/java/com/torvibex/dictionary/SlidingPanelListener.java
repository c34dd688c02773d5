package com.torvibex.dictionary;

import android.view.View;

import com.evrivo.deluxe.en.ru.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/** The handle of the sliding text panel points where the panel can go. */
final class SlidingPanelListener implements SlidingUpPanelLayout.PanelSlideListener {
    final ShareActivity activity;

    SlidingPanelListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public final void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            activity.handleImage.setImageResource(R.drawable.slide_down_button);
        } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            activity.handleImage.setImageResource(R.drawable.slide_up_button);
        }
    }
}
