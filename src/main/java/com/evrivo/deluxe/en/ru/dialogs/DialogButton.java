/*
 * Immutable, serializable dialog button made of a DialogInterface button code plus either a
 * literal label or a string resource id. Four shared constants cover yes, no, ok and cancel, and
 * factories build the rest. Equality and hashing use only the code, so any two positive buttons
 * are equal whatever their labels, and a set holds at most one button per code.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.evrivo.deluxe.en.ru.R;

import java.io.Serializable;

public final class DialogButton implements Serializable {
    public static final DialogButton YES = positiveRes(R.string.yes);
    public static final DialogButton NO = negativeRes(R.string.no);
    public static final DialogButton OK = positiveRes(R.string.ok);
    public static final DialogButton CANCEL = negativeRes(R.string.cancel);

    /**
     * Exactly one of text and textRes carries the label; depending on the constructor used, the
     * other is null or 0.
     */
    public final String text;
    public final int textRes;
    public final int code;

    private DialogButton(int code, @StringRes int textRes) {
        this.code = code;
        this.text = null;
        this.textRes = textRes;
    }

    private DialogButton(int code, @NonNull String text) {
        this.code = code;
        this.text = text;
        this.textRes = 0;
    }

    public static DialogButton neutral(@StringRes int textRes) {
        return new DialogButton(DialogInterface.BUTTON_NEUTRAL, textRes);
    }

    public static DialogButton positive(@NonNull String text) {
        return new DialogButton(DialogInterface.BUTTON_POSITIVE, text);
    }

    private static DialogButton positiveRes(@StringRes int textRes) {
        return new DialogButton(DialogInterface.BUTTON_POSITIVE, textRes);
    }

    public static DialogButton negative(@NonNull String text) {
        return new DialogButton(DialogInterface.BUTTON_NEGATIVE, text);
    }

    private static DialogButton negativeRes(@StringRes int textRes) {
        return new DialogButton(DialogInterface.BUTTON_NEGATIVE, textRes);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof DialogButton))
            return false;
        final DialogButton otherButton = (DialogButton) other;
        // Labels are ignored here; e.g. YES.equals(OK) is true because both use BUTTON_POSITIVE.
        return code == otherButton.code;
    }

    @Override
    public final int hashCode() {
        // Consistent with equals: the hash is the button code itself.
        return code;
    }
}
