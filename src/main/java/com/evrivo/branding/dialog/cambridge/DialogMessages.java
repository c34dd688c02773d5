/*
 * Serializable description of a CambridgeFCDialog's content: a type and fixed primary text, plus
 * optional secondary text, three numbered lines, up to two buttons and a data payload, with a
 * cancelable flag. The setters validate input, so the dialog can rely on at most two non-null
 * buttons and on either no numerations or exactly three non-null ones. showIn stores the object in
 * the dialog's arguments under the key the dialog reads in onCreate.
 */
package com.evrivo.branding.dialog.cambridge;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Collection;

public final class DialogMessages implements Serializable
{
    public boolean cancelable = true;
    public final DialogType type;
    
    private final CharSequence primaryText;
    private CharSequence secondaryText;
    private CharSequence[] numerations;
    /**
     * Must itself be serializable when the fragment's arguments are saved.
     */
    private Object data;
    private Collection<DialogButton> buttons;

    public DialogMessages(DialogType type, CharSequence msg1)
    {
        this.type = type;
        this.primaryText = msg1;
    }

    public final void showIn(CambridgeFCDialog dialog)
    {
        final Bundle bundle = new Bundle();
        // The key must match the one CambridgeFCDialog.onCreate reads.
        bundle.putSerializable("DIALOG_MESSAGES", this);
        // Call before the dialog is shown; the fragment reads these arguments in onCreate.
        dialog.setArguments(bundle);
    }

    public final void setSecondaryText(CharSequence value)
    {
        this.secondaryText = value;
    }

    public final void setData(Object data)
    {
        this.data = data;
    }

    /**
     * Null is accepted and clears the buttons; otherwise at most two non-null entries, stored as
     * given rather than copied.
     */
    public final void setButtons(Collection<DialogButton> buttons)
    {
        if (null != buttons) {
            if (buttons.size() > 2)
                throw new IllegalArgumentException("Invalid size of buttons collection for Dialog");
            for (final DialogButton button : buttons)
                if (null == button)
                    throw new IllegalArgumentException("One of button in Dialog is null");
        }
        this.buttons = buttons;
    }

    /**
     * Null is accepted; otherwise exactly three non-null entries, matching the three numbered text
     * views.
     */
    public final void setNumerations(CharSequence[] numerations)
    {
        if (null != numerations) {
            if (numerations.length != 3)
                throw new IllegalArgumentException("Invalid size of numerations collection for Dialog");
            for (final CharSequence num : numerations)
                if (null == num)
                    throw new IllegalArgumentException("One of numeration in Dialog is null");
        }
        this.numerations = numerations;
    }

    public final CharSequence[] getNumerations()
    {
        return this.numerations;
    }

    public final CharSequence getPrimaryText()
    {
        return this.primaryText;
    }

    public final CharSequence getSecondaryText()
    {
        return this.secondaryText;
    }

    public final Collection<DialogButton> getButtons()
    {
        return this.buttons;
    }

    public final Object getData()
    {
        return this.data;
    }
}
