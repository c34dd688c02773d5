/*
 * Callback that reports which of the ButtonType dialog buttons the user pressed.
 */
package com.evrivo.deluxe.en.ru.dialogs;

public interface ButtonListener {
    void onSelect(ButtonType which);
}
