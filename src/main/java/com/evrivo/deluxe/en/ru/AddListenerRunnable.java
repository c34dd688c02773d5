/*
 * Deferred step that adds one restore callback to the manager's listener set; RestoreManager
 * queues it while its listeners are being notified.
 */
package com.evrivo.deluxe.en.ru;

final class AddListenerRunnable implements Runnable {
  final RestoreManager manager;
  final RestoreCallback listener;

  AddListenerRunnable(RestoreManager manager, RestoreCallback listener) {
    this.manager = manager;
    this.listener = listener;
  }

  @Override
  public void run() {
    manager.listeners.add(listener);
  }
}
