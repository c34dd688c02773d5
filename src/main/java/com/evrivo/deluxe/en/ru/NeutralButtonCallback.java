/*
 * Button listener that runs its runnable only when the neutral button is chosen; other buttons
 * take no action here.
 */
package com.evrivo.deluxe.en.ru;

import com.evrivo.deluxe.en.ru.dialogs.ButtonType;

final class NeutralButtonCallback implements com.evrivo.deluxe.en.ru.dialogs.ButtonListener {
    final Runnable onNeutral;

    NeutralButtonCallback(Runnable runnable) {
        this.onNeutral = runnable;
    }
    @Override
    public final void onSelect(ButtonType buttonType) {
        switch(buttonType) {
            case NEUTRAL: this.onNeutral.run(); break;
        }
    }

}
