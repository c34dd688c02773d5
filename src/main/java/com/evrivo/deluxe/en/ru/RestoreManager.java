/*
 * Single entry point for restoring store purchases: it creates a store-specific restorer, keeps at
 * most one running, forwards activity results to it and passes results on to the registered
 * callbacks. Starting any restore first cancels the current one. A finished restorer clears itself
 * through releaseRestorer only if it is still the current one. While callbacks are being notified,
 * the busy flag sends add and remove requests into a queue of deferred runnables, which run after
 * the loop.
 */
package com.evrivo.deluxe.en.ru;

import android.accounts.Account;
import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.StoreType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class RestoreManager {
  private static RestoreManager instance;
  /**
   * True only inside notifyRestored.
   */
  boolean busy = false;
  /**
   * Iterated during notification; changing it mid-loop would make the HashSet iterator throw
   * ConcurrentModificationException, which is why changes are queued.
   */
  HashSet<RestoreCallback> listeners = new HashSet<RestoreCallback>(2);
  PurchaseRestorer currentRestorer;
  /**
   * Holds AddListenerRunnable and RemoveListenerRunnable instances, run in arrival order.
   */
  private ConcurrentLinkedQueue<Runnable> pendingActions = new ConcurrentLinkedQueue<Runnable>();

  private RestoreManager() {
  }

  public static RestoreManager getInstance() {
    return instance == null ? instance = new RestoreManager() : instance;
  }

  private static PurchaseRestorer createRestorer(ContextWrapper context, boolean silent,
      Account[] accounts) {
    // Samsung restores need an Activity, so a non-Activity context fails the cast with
    // ClassCastException; any other store is rejected.
    switch (StoreType.current) {
      case GOOGLE:
        return new VendingRestoreTask(context, silent, accounts);
      case SAMSUNG:
        return new ActivityRestoreTask((Activity) context, silent, accounts);
      default:
        throw new IllegalArgumentException();
    }
  }

  private void startRestore(ContextWrapper context, boolean silent, Account[] accounts,
      boolean hidePurchasedPlaceholders, RestoreListener listener) {
    // Keeps only one restorer running; the old one is flagged cancelled before the new one starts.
    cancelRestore();
    PurchaseRestorer restorer = createRestorer(context, silent, accounts);
    // The caller's hidePurchasedPlaceholders flag, not silent, is what goes to setSilent.
    restorer.setSilent(hidePurchasedPlaceholders);
    restorer.setListener(listener);
    currentRestorer = restorer;
    currentRestorer.start();
    // Only restores started from an activity, where silent is false, report the user-action event.
    if (!silent) {
      LaunchApplication.getInstance().getEngine().sendEvent("RESTORE_PURCHASES_USER_ACTION", null);
    }
  }

  static void releaseRestorer(RestoreManager manager, PurchaseRestorer restorer) {
    // A stale restorer finishing after a newer one has started must not clear the newer one.
    if (manager.currentRestorer == restorer) {
      manager.currentRestorer = null;
    }
  }

  // Listener changes requested while notifying are queued and applied afterwards.
  static void notifyRestored(RestoreManager manager, HashSet products, ArrayList list) {
    manager.busy = true;
    for (RestoreCallback listener : manager.listeners) {
      listener.onResult(products, list);
    }
    // Applies queued changes while busy is still true; addListener and removeListener also drain
    // the queue before making their own change, which keeps requests in order.
    manager.runPendingActions();
    manager.busy = false;
  }

  final void runPendingActions() {
    while (!pendingActions.isEmpty()) {
      pendingActions.poll().run();
    }
  }

  public final void restoreWithList(ContextWrapper context, ArrayList<String> productIds) {
    cancelRestore();
    // Always silent and without accounts or listener; the ids go straight to the restorer.
    currentRestorer = createRestorer(context, true, null);
    currentRestorer.startWithIds(productIds);
  }

  public final void restorePurchases(ContextWrapper context, Account[] accounts) {
    // Background restore: silent, no event, placeholders not hidden, no listener.
    startRestore(context, true, accounts, false, null);
  }

  public final void restorePurchasesWithCallback(ContextWrapper context, Account[] accounts,
      RestoreListener listener) {
    startRestore(context, true, accounts, false, listener);
  }

  public final void restoreFromActivity(ActionBarActivity activity, Account[] accounts) {
    startRestore(activity, false, accounts, false, null);
  }

  public final void restoreFromActivityWithCallback(ActionBarActivity activity, Account[] accounts,
      boolean silent, RestoreListener listener) {
    // Here silent only controls the placeholder flag; activity restores always send the
    // user-action event.
    startRestore(activity, false, accounts, silent, listener);
  }

  public final void addListener(RestoreCallback listener) {
    // During notification the addition is deferred until the loop ends.
    if (busy) {
      pendingActions.add(new AddListenerRunnable(this, listener));
    } else {
      // Pending changes run first so that a direct change cannot overtake an earlier queued one.
      runPendingActions();
      listeners.add(listener);
    }
  }

  public final boolean onActivityResult(int requestCode, int responseCode, Intent intent) {
    // False means no active restore consumed the result: either none is running or it was
    // cancelled.
    return currentRestorer == null || currentRestorer.cancelled ? false :
        currentRestorer.onActivityResult(requestCode, responseCode, intent);
  }

  /** Отмена выполняющихся операций восстановления покупок. */
  public final void cancelRestore() {
    if (currentRestorer != null) {
      // Marked cancelled and detached, so onActivityResult returns false until a new restore
      // starts.
      currentRestorer.cancelled = true;
      currentRestorer.cancel();
      currentRestorer = null;
    }
  }

  public final void removeListener(RestoreCallback listener) {
    if (busy) {
      pendingActions.add(new RemoveListenerRunnable(this, listener));
    } else {
      runPendingActions();
      listeners.remove(listener);
    }
  }

  public final boolean isRestoring() {
    // True from start until cancelRestore or releaseRestorer clears currentRestorer.
    return currentRestorer != null;
  }
}
