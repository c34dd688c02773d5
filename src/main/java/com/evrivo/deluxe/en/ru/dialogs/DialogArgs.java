/*
 * Serializable bundle of dialog settings built with chained setters, each returning this cast to
 * the caller's subclass type. toBundle stores the whole object under
 * CommonDialogFragment.EXTRA_DIALOG_ARGS and requires requestId to be assigned first.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.os.Bundle;
import android.support.annotation.StringRes;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DialogArgs implements Serializable {
    int messageRes;
    String title;
    Integer requestId;
    boolean cancelable = true;
    Set<DialogButton> choices = Collections.emptySet();
    /**
     * Style 1 is the default; setAlternateStyle switches it to 2.
     */
    int style = 1;
    boolean canceledOnTouchOutside = true;

    protected static int hashOf(Object obj) {
        return obj != null ? obj.hashCode() : 0;
    }

    public final <T extends DialogArgs> T setTitle(String title) {
        this.title = title;
        // Title and message resource exclude each other: each setter clears the other field, so
        // only the last one called takes effect.
        this.messageRes = 0;
        return (T) this;
    }

    public final <T extends DialogArgs> T setMessageRes(@StringRes int messageRes) {
        this.messageRes = messageRes;
        this.title = null;
        return (T) this;
    }

    public final <T extends DialogArgs> T setAlternateStyle() {
        this.style = 2;
        return (T) this;
    }

    public final <T extends DialogArgs> T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return (T) this;
    }

    public final <T extends DialogArgs> T setNotCanceledOnTouchOutside() {
        this.canceledOnTouchOutside = false;
        return (T) this;
    }

    public <T extends DialogArgs> T setButtons(DialogButton ... buttons) {
        // Copied into a HashSet, so buttons that are equal under DialogButton.equals (same code)
        // collapse to the first one given; e.g. passing YES then OK keeps only YES.
        choices = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(buttons)));
        return (T) this;
    }

    protected int computeHash() {
        // The base hash uses only the title, with hashOf turning null into 0.
        return hashOf(title);
    }

    public final Bundle toBundle() {
        // Fails fast with IllegalStateException while requestId is still null, before any Bundle
        // is created.
        if (requestId == null)
            throw new IllegalStateException("You should set Args.id");
        final Bundle bundle = new Bundle();
        bundle.putSerializable(CommonDialogFragment.EXTRA_DIALOG_ARGS, this);
        return bundle;
    }
}
