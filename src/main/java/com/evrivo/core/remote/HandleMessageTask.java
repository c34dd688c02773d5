/*
 * Defers one copied request so that RequestHandler.handleRequest processes it on a later turn of
 * the looper.
 */
package com.evrivo.core.remote;

import android.os.Message;

final class HandleMessageTask implements Runnable {

  final RequestHandler handler;
  final Message message;

  HandleMessageTask(RequestHandler handler, Message message) {
    this.handler = handler;
    this.message = message;
  }

  @Override public final void run() {
    handler.handleRequest(message);
  }
}
