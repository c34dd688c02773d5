/*
 * Owns the turn-card, answer and repeat button panels under a quiz card and chooses their
 * visibility from the card state. All panel buttons share a ClickDelegate that forwards to the
 * caller's listener and then disables every button. Buttons are enabled again either at once by
 * show without an animation, or through FlipAnimationListener when the given animation ends.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.flashcard.quiz.CardState;

final class PanelController {
    private final AnswerPanel answersPanel;
    private final View panelsContainer;
    private final RepeatPanel repeatPanel;
    private final TurnCardPanel turnCardPanel;
    private OnClickListener clickListener;
    /**
     * One listener instance is reused for every animation passed to show, replacing any listener
     * that animation already had.
     */
    private Animation.AnimationListener fadeListener = new FlipAnimationListener(this);

    PanelController(OnClickListener clickListener, View view) {
        // The delegate must exist before the panels are built, because each panel binds its
        // buttons to it.
        this.clickListener = new ClickDelegate(this, clickListener);
        panelsContainer = view.findViewById(R.id.panels_with_buttons);

        answersPanel = new AnswerPanel(this.clickListener, view);
        turnCardPanel = new TurnCardPanel(this.clickListener, view);
        repeatPanel = new RepeatPanel(this.clickListener, view);
    }

    void setButtonsEnabled(boolean isEnabled) {
        answersPanel.setEnabled(isEnabled);
        turnCardPanel.setEnabled(isEnabled);
        repeatPanel.setEnabled(isEnabled);
    }

    public final View getPanel() {
        return panelsContainer;
    }

    public final void show(CardState cardState) {
        show(cardState, null);
    }

    public final void show(CardState cardState, Animation animation) {
        this.panelsContainer.setVisibility(View.VISIBLE);
        // With an animation, the buttons stay disabled until it ends; without one, they are
        // enabled at once.
        if (animation != null) {
            animation.setAnimationListener(fadeListener);
            panelsContainer.startAnimation(animation);
        } else {
            this.setButtonsEnabled(true);
        }
        switch (cardState) {
            // States not listed below leave each panel's visibility as it was.
            default:
                break;
            // While waiting, all three panels are hidden but the container stays visible.
            case WAIT_FOR_SHOW:
                turnCardPanel.setVisibility(View.GONE);
                answersPanel.setVisibility(View.GONE);
                repeatPanel.setVisibility(View.GONE);
                break;
            case SHOWING_FRONT_SIDE:
                turnCardPanel.setVisibility(View.VISIBLE);
                answersPanel.setVisibility(View.GONE);
                repeatPanel.setVisibility(View.GONE);
                break;
            case SHOWING_BACK_SIDE:
                turnCardPanel.setVisibility(View.GONE);
                answersPanel.setVisibility(View.VISIBLE);
                repeatPanel.setVisibility(View.GONE);
                break;
            case COMPLETE:
                turnCardPanel.setVisibility(View.GONE);
                answersPanel.setVisibility(View.GONE);
                repeatPanel.setVisibility(View.VISIBLE);
                break;
        }
    }
}
