/*
 * Callback for a state change that is told whether the user caused it.
 */
package com.evrivo.deluxe.en.ru;

public interface OnToggleListener {

    void onChanged(boolean userInitiated);
}
