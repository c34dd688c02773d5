/*
 * Deferred step that removes one restore callback from the manager's listener set; it is queued
 * while the listeners are being notified.
 */
package com.evrivo.deluxe.en.ru;

final class RemoveListenerRunnable implements Runnable {
  final RestoreManager manager;
  final RestoreCallback listener;

  RemoveListenerRunnable(RestoreManager manager, RestoreCallback listener) {
    this.manager = manager;
    this.listener = listener;
  }

  @Override
  public void run() {
    manager.listeners.remove(listener);
  }
}
