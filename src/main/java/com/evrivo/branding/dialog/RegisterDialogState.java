/*
 * Arguments of the register dialog: an int state that RadioCheckRunnable maps 0, 1 and 2 to its
 * three radios, and a key string.
 */
package com.evrivo.branding.dialog;

import com.evrivo.deluxe.en.ru.dialogs.DialogArgs;

/** State object of the register dialog.
 */
public final class RegisterDialogState extends DialogArgs
{
    int state = 0;
    String key = null;

    public final void markComplete()
    {
        // State 2 makes RadioCheckRunnable check the third radio.
        state = 2;
    }

    public final void setKey(String key)
    {
        this.key = key;
    }
}
