/*
 * Sends the RemoteEngine's HTML and plain-text output as a text reply; deliverTranslation runs it
 * right after the engine has translated the word.
 */
package com.evrivo.core.remote;

import android.os.Message;

final class ResponseTask implements Runnable {

  final TranslateHelper owner;
  final String mode;
  final Message message;
  final RemoteEngine translator;

  ResponseTask(TranslateHelper owner, Message message, String mode, RemoteEngine translator) {
    this.owner = owner;
    this.message = message;
    this.mode = mode;
    this.translator = translator;
  }

  @Override public final void run() {
    owner.service.sendText(message, mode, translator.renderHtml(), translator.getTranslationText());
  }
}
