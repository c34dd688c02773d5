package com.evrivo.deluxe.en.ru.dialogs;

import android.support.annotation.StringRes;

/**
 * The message is either literal text or a string resource. Each setter clears the other field, so
 * only one of them is set at a time.
 */
public class TextDialogBuilder extends DialogArgs {

    String text;
    int textResId;

    @Override
    protected int computeHash() {
        // Text and resource id enter the hash with different multipliers. For example, textResId 2
        // adds 2 * 31 * 31 = 1922.
        return super.computeHash() + hashOf(text) * 31 + textResId * 31 * 31;
    }

    /**
     * Sets the message resource id and clears the message text.
     *
     * @param resId message resource id
     * @param <T>   Generic type of this builder
     * @return This builder itself
     */
    public final <T extends TextDialogBuilder> T setTextResId(@StringRes int resId) {
        textResId = resId;
        text = null;
        //noinspection unchecked
        return (T) this;
    }

    /**
     * Sets the message text and clears the message resource id.
     *
     * @param _text message
     * @param <T>   Generic type of this builder
     * @return This builder itself
     */
    public final <T extends TextDialogBuilder> T setText(String _text) {
        text = _text;
        textResId = 0;
        //noinspection unchecked
        return (T) this;
    }
}
