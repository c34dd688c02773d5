/*
 * Maps the positive and negative dialog buttons to optional runnables; a null runnable or any
 * other button type does nothing.
 */
package com.evrivo.deluxe.en.ru;

import com.evrivo.deluxe.en.ru.dialogs.ButtonType;

final class PositiveNegativeCallback implements com.evrivo.deluxe.en.ru.dialogs.ButtonListener {
    final Runnable onNegative;
    final Runnable onPositive;

    /**
     * The negative runnable comes first, which is the order showConfigurableDialog passes them in.
     */
    PositiveNegativeCallback(Runnable runnable, Runnable runnable1) {
        this.onNegative = runnable;
        this.onPositive = runnable1;
    }
    @Override
    public final void onSelect(ButtonType buttonType) {
        switch(buttonType) {
            case POSITIVE:
                if (this.onPositive != null) {
                    this.onPositive.run();
                }
                break;
            case NEGATIVE:
                if (this.onNegative != null) {
                    this.onNegative.run();
                }
                break;
        }
    }
}
