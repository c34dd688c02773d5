/*
 * Decides at startup whether to run a purchase restore and holds back the content callback until
 * the first image draw. start() may launch a restore through RestoreManager and post a 3000 ms
 * timeout on a main-looper handler. It also hooks the draw-once callback. After that, onDrawOnce,
 * onResult and AccountCheckTimeout coordinate through the shared flags and timeoutRunnable to
 * decide when finishCheck passes true to the callback. start must run before any other method,
 * because it sets callback and handler.
 */
package com.torvibex.dictionary;

import android.accounts.Account;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.torvibex.security.trial.TrialActivationTask;
import com.torvibex.security.trial.TrialManager;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.StoreType;
import com.evrivo.deluxe.en.ru.PendingAction;
import com.evrivo.deluxe.en.ru.RestoreCallback;
import com.evrivo.deluxe.en.ru.RestoreManager;
import com.evrivo.deluxe.en.ru.Transformer;
import com.evrivo.deluxe.en.ru.TrialDialog;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.widget.DrawOnceCallback;
import com.evrivo.widget.ImageViewDrawNotify;

import java.util.ArrayList;
import java.util.HashSet;

final class AccountCheckController
  implements RestoreCallback, DrawOnceCallback
{
  final WordsActivity activity;
  /**
   * Set in start; finishCheck passes it true.
   */
  private Transformer<Boolean, Void> callback;
  private Handler handler;
  /**
   * Set on the first draw; the restore result and the timeout finish the check only when this is
   * already true.
   */
  boolean startRequested;
  /**
   * Stays null when start launched no restore, which is how onDrawOnce tells the two cases apart.
   */
  private Runnable timeoutRunnable;
  /**
   * True only when start launched a restore; the timeout clears it.
   */
  boolean checkInProgress = false;
  /**
   * Set when a restore result arrives, so the timeout knows not to cancel the restore.
   */
  boolean accountsLoaded = false;
  
  AccountCheckController(WordsActivity paramWordsActivity)
  {
    activity = paramWordsActivity;
  }
  
  /**
   * Queues the brand's promo pair as the pending action, when there is one, before handing true to
   * the callback.
   */
  final void finishCheck()
  {
    Pair<PendingAction, String> localPair = BrandSpecs.getInstance().getPromoPair();
    if (localPair != null) {
      PendingAction.setPending(localPair);
    }
    callback.transform(Boolean.valueOf(true));
  }
  
  @Override
  public final void onDrawOnce()
  {
    startRequested = true;
    // while a restore check runs, its result or timeout finishes the check
    if (!checkInProgress)
    {
      // A null timeout means no restore ran, so finishing waits 700 ms through AccountCheckRetry.
      // Otherwise the timeout has already ended the restore and cleared checkInProgress, so the
      // check finishes now.
      if (timeoutRunnable == null) {
        handler.postDelayed(new AccountCheckRetry(this), 700L);
      } else {
        finishCheck();
      }
    }
  }
  
  @Override
  public final void onResult(HashSet<Dictionary2> paramHashSet, ArrayList<Dictionary2> paramArrayList)
  {
    // Unregisters, marks the result as loaded and drops the timeout so it cannot cancel a restore
    // that already answered.
    RestoreManager.getInstance().removeListener(this);
    accountsLoaded = true;
    handler.removeCallbacks(timeoutRunnable);
    if (startRequested) {
      finishCheck();
    }
  }
  
  public final void start(ImageViewDrawNotify paramImageViewDrawNotify, Transformer<Boolean, Void> paramTransformer)
  {
    callback = paramTransformer;
    // Main-looper handler, so the retry and timeout runnables run on the UI thread.
    handler = new Handler(Looper.getMainLooper());
    boolean bool;
    check:
    {
      // A restore is tried only for the Google store while none is running; every other path
      // leaves bool false and posts no timeout.
      if ((StoreType.current.equals(StoreType.GOOGLE)) && (!RestoreManager.getInstance().isRestoring()))
      {
        Dictionary2 localDictionary2 = LaunchApplication.getCurrentProduct();
        if ((localDictionary2 != null) && (localDictionary2.isRoot()))
        {
          bool = false;
        }
        else
        {
          Account[] arrayOfAccount = null;
          // Read-only brands need at least one Google account, and with none the check ends here.
          // Other brands pass null accounts to restorePurchases.
          if (BrandSpecs.getInstance().isReadOnly())
          {
            arrayOfAccount = AppUtils.getGoogleAccounts(activity);
            if ((arrayOfAccount == null) || (arrayOfAccount.length == 0))
            {
              bool = false;
              break check;
            }
          }
          // Without a network connection the restore is skipped, unless the brand supports
          // position 103.
          if ((!BrandSpecs.getInstance().supportsPosition(103)) && (!AppUtils.isNetworkConnected(activity)))
          {
            bool = false;
          }
          else
          {
            // The listener is registered before the restore starts, so a result delivered during
            // the call still reaches onResult.
            RestoreManager.getInstance().addListener(this);
            RestoreManager.getInstance().restorePurchases((ContextWrapper)activity, arrayOfAccount);
            bool = true;
          }
        }
      }
      else
      {
        bool = false;
      }
    }
    checkInProgress = bool;
    if (bool)
    {
      // The timeout is posted only when a restore actually started.
      timeoutRunnable = new AccountCheckTimeout(this);
      handler.postDelayed(timeoutRunnable, 3000L);
    }
    // Trial activation runs whatever the check decided.
    if (TrialManager.getInstance().hasProduct()) {
      new TrialActivationTask().execute(new TrialDialog[0]);
    }
    // Registered last, so the draw callback finds handler, callback and timeoutRunnable already
    // set.
    paramImageViewDrawNotify.setOnDrawOnceCallback(this);
  }
}
