/*
 * Enum of the three dialog button kinds. Each carries a label that must be set through withText or
 * defaultButtons before getText is read.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.R;

import java.util.EnumSet;

public enum ButtonType {
    POSITIVE, NEGATIVE, NEUTRAL;
    /**
     * The label is held on the enum constant itself, so it is seen by every later user of that
     * constant until it is set again.
     */
    private String text;

    public static EnumSet<ButtonType> defaultButtons() {
        final ButtonType button = POSITIVE;
        button.text = LaunchApplication.getAppResources().getString(R.string.ok);
        return EnumSet.of(button);
    }

    public final ButtonType withText(String text) {
        this.text = text;
        return this;
    }

    public final String getText() {
        if (text == null)
            throw new IllegalStateException("You must set text to enum" +
                    " value " + getClass().getCanonicalName() + " before using it");
        return text;
    }
}
