/*
 * Callback with no arguments and no result, invoked when an event occurs.
 */
package com.evrivo.deluxe.en.ru;

public interface OnEventListener {
    void onEvent();
}
