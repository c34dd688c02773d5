package com.torvibex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A base class for full-screen Activities that are dismissible, i.e.
 * can be closed using a specific action like Clicking on the screen.
 *
 */
public class DismissibleActivityBase extends Activity implements View.OnClickListener {

  /**
   * Every constructed instance, held weakly. Access is guarded by synchronizing on the list, and
   * launchToast empties it.
   */
  final static List<WeakReference<DismissibleActivityBase>> instances = new ArrayList<WeakReference<DismissibleActivityBase>>();

  protected int toastId;

  protected String message;

  protected int duration;

  protected Serializable context = null;

  /**
   * Guarded by synchronizing on the map. Entries are never removed, so a registered id stays valid
   * until the process ends.
   */
  protected static final Map<Integer, ToastEntry> toastListeners = new HashMap<Integer, ToastEntry>();

  /**
   * Ids start at 0 and grow by one per registration. They are never -1, the value onCreate uses
   * for a missing extra.
   */
  private static int nextToastId = 0;

  public DismissibleActivityBase() {
    super();
    synchronized(instances) {
      instances.add(new WeakReference<DismissibleActivityBase>(this));
    }
  }

  /**
   * Registers a new Toast notification to be displayed, returns an identifier usable
   * in {@code setToastListener}.
   */
  public static int registerToast() {
    synchronized(toastListeners) {
      final int id = nextToastId;
      toastListeners.put(id, new ToastEntry());
      nextToastId++;
      return id;
    }
  }

  /**
   * Adds a listener for the specified {@code toastId}.
   *
   * @param toastId a toast ID previously returned by registerToast()
   * @param listener a listener that will be notified when the toast has been tapped
   */
  public static void setToastListener(int toastId, OnSnackbarActionListener listener) {
    synchronized(toastListeners) {
      if (!toastListeners.containsKey(toastId)) {
        throw new RuntimeException("Clickable toast id not found.");
      }
      // Held weakly, so the caller must keep its own reference or taps reach no one. An
      // unregistered id throws.
      toastListeners.get(toastId).listener = new WeakReference<OnSnackbarActionListener>(listener);
    }
  }

  /**
   * Launches the given dismissible toast activity with the given string,
   * finishing all dismissible activities created before.
   *
   * @param context Android context
   * @param intent dismissible toast intent
   * @param toastId identifier returned by registerToast()
   * @param message message that will be shown to the user
   * @param extra additional information that can be used by the event handler
   */
  protected static void launchToast(Context context, Intent intent, int toastId, String message, Serializable extra) {
    intent.putExtra("EXTRA_STRING", message);
    intent.putExtra("EXTRA_TOAST_ID", toastId);
    if (extra != null) {
      intent.putExtra("EXTRA_CONTEXT", extra);
    }
    // NEW_TASK lets a non-activity context start the toast.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    
    // Earlier toasts are finished first, so only one shows at a time. The new activity adds itself
    // to the cleared list when constructed.
    synchronized(instances) {
      for (WeakReference<DismissibleActivityBase> ref : instances) {
        DismissibleActivityBase activity = ref.get();
        if (activity != null) {
          activity.finish();
        }
      }
      instances.clear();
    }
    
    context.startActivity(intent); 
  }

  /**
   * Counts this showing of the toast and returns true for its first two showings.
   */
  private boolean canShowAgain() {
    synchronized(toastListeners) {
      if (!toastListeners.containsKey(toastId)) {
        throw new RuntimeException("Clickable toast id not found.");
      }
      // Post-increment returns the count before this showing. Counts 0 and 1 give true and later
      // ones false.
      int currentShown = toastListeners.get(toastId).shownCount++;
      return currentShown < 2;
    }
  }

  /** Retrieves the registered listener or null */
  protected final OnSnackbarActionListener getToastListener() {
    synchronized(toastListeners) {
      // Assumes the id is registered, which onCreate has already checked.
      WeakReference<OnSnackbarActionListener> ref = toastListeners.get(toastId).listener;
      return (ref != null) ? ref.get() : null;
    }
  }

  /** Proxies the  click event to the registered toast listener */
  @Override
  public void onClick(View v) {
    OnSnackbarActionListener listener = getToastListener();
    // The listener is looked up before finishing, then called with the extra passed to
    // launchToast.
    finish();
    if (listener != null) {
      listener.onAction(toastId, context);
    }
  }

  /**
   * Reads the toast data from the intent. If the toast id is not registered,
   * the application is launched instead and this activity is finished.
   */
  @Override 
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    toastId = intent.getIntExtra("EXTRA_TOAST_ID", -1);
    if (!toastListeners.containsKey(toastId)) {
      // An unknown id, such as after the process was recreated with an empty static map, starts
      // the app afresh instead.
      Intent startApp = getPackageManager().getLaunchIntentForPackage(getPackageName());
      startApp = startApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
    		  						Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(startApp);
      finish();
    } else {
      message = intent.getStringExtra("EXTRA_STRING");
      if (intent.hasExtra("EXTRA_CONTEXT")) {
        context = (Serializable) intent.getSerializableExtra("EXTRA_CONTEXT");
      }
      // Java evaluates the default eagerly, so canShowAgain counts this showing even when
      // EXTRA_DURATION is present.
      duration = intent.getIntExtra("EXTRA_DURATION", (canShowAgain() ? 4000 : 2000));
    }
  }
}
