/*
 * Runnable that imports history and favorites through the application session's engine, using the
 * holder task's context. It does nothing if the session is not ready when it runs.
 */
package com.evrivo.core.persistent;

import com.torvibex.dictionary.LaunchApplication;

/** Imports history and favorites once the session is ready. */
final class ViewHolderUpdater implements Runnable {
  final ItemSyncTask holder;

  ViewHolderUpdater(ItemSyncTask holder) {
    this.holder = holder;
  }

  @Override
  public final void run() {
    if (LaunchApplication.getInstance().getOrCreateSession().isReady()) {
      ItemSyncTask.importHistoryAndFavorites(holder.context, LaunchApplication.getInstance()
          .getOrCreateSession().getEngine());
    }

  }
}
