/*
 * Runnable that sends a support mail through SupportUtils from the engine's activity, passing the
 * word, the text and a device description.
 */
package com.evrivo.translation;

import android.content.ActivityNotFoundException;
import android.content.Context;

import com.evrivo.deluxe.en.ru.util.SupportUtils;

final class DefinitionSpeakTask implements Runnable {
    final ShddJSEngine engine;
    final String word;
    final String text;

    DefinitionSpeakTask(ShddJSEngine engine, String word, String text) {
        this.engine = engine;
        this.word = word;
        this.text = text;
    }

    @Override
    public final void run() {
        try {
            // Every "<br>" is stripped first, so "a<br>b" is sent as "ab"; if no activity can
            // handle the mail, the exception is ignored and nothing happens.
            SupportUtils.sendSupportMail(this.engine.activity, this.word, this.text.replaceAll("<br>", ""),
                    SupportUtils.getDeviceInfo((Context) this.engine.activity));
        } catch (ActivityNotFoundException anfe) {}
    }
}
