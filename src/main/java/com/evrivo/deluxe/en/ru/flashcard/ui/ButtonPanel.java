/*
 * Base for a panel view whose child buttons all share one click listener. Subclasses call
 * bindButtons in their constructor, and that must happen before setEnabled, because setEnabled
 * loops over the array that bindButtons fills.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.view.View;
import android.view.View.OnClickListener;

abstract class ButtonPanel {
    private OnClickListener listener;
    private final View panel;
    private View[] buttons;

    ButtonPanel(OnClickListener listener, View panel) {
        this.listener = listener;
        this.panel = panel;
    }
    final void setVisibility(int visibility) {
        panel.setVisibility(visibility);
    }

    public final void setEnabled(boolean enabled) {

        // Requires bindButtons to have run first; until then buttons is null.
        for (View button : buttons) {
            button.setEnabled(enabled);
        }
    }

    final void bindButtons(int... resources) {
        buttons = new View[resources.length];

        int i = 0;
        for (int resource : resources) {
            // Buttons are looked up inside this panel's view, not the whole screen, so each id
            // must belong to a child of the panel.
            buttons[i] = panel.findViewById(resource);
            buttons[i].setOnClickListener(listener);
            i++;
        }
    }
}
