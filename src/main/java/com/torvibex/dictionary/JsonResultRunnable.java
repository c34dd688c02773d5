/*
 * Moves a JSON result from TranslationViewCallback.showJson onto the UI thread and hands it to
 * handleAction. It first rechecks that the activity is not finishing, options are unlocked and the
 * fragment is not idle.
 */
package com.torvibex.dictionary;

import org.json.JSONObject;

final class JsonResultRunnable implements Runnable {
    final TranslationViewCallback callback;
    final JSONObject json;

    JsonResultRunnable(TranslationViewCallback callback, JSONObject json) {
        this.callback = callback;
        this.json = json;
    }

    @Override
    public final void run() {
        if (!callback.fragment.activity.isFinishing()
                && !((TranslationFragment) callback.fragment).optionsLocked && !callback.fragment.idle) {
            callback.fragment.handleAction(json);
        }
    }

}
