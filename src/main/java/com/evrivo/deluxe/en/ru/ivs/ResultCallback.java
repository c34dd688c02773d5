package com.evrivo.deluxe.en.ru.ivs;

/**
 * Invoked once when the dialog closes, whether by its OK button or by cancelling.
 */
public interface ResultCallback {
    void onResult(ResultDialog trigger);
}
