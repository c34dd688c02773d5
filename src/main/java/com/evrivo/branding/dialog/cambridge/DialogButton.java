/*
 * A serializable type-and-label pair for one dialog button: CambridgeFCDialog uses type to pick
 * the view, and ButtonClickListener hands the object back on click.
 */
package com.evrivo.branding.dialog.cambridge;

import java.io.Serializable;

public final class DialogButton implements Serializable
{
    /** 250 for the ok button, 251 for the no button. */
    public final int type;
    /**
     * Serializing with the dialog arguments works only if the CharSequence is itself serializable,
     * such as a String.
     */
    public final CharSequence text;

    public DialogButton(int type, CharSequence text)
    {
        this.type = type;
        this.text = text;
    }

    @Override
    public final String toString()
    {
        // Used in error messages, for example Btn{type=250, text=OK}.
        return "Btn{" +
                "type=" + type +
                ", text=" + text +
                '}';
    }
}
