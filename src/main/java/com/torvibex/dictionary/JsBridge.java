package com.torvibex.dictionary;

import android.os.Handler;
import android.webkit.JavascriptInterface;

// Receives calls from the page script and forwards them to the main thread
abstract class JsBridge
{
  /**
   * A Handler built with no arguments binds to the constructing thread's looper, so construct
   * bridges on the main thread.
   */
  private Handler handler = new Handler();

  @JavascriptInterface
  public void changed(String blockName, boolean hidden)
  {
    this.handler.post(new BridgeChangedRunnable(this, blockName, hidden));
  }

  @JavascriptInterface
  public void done()
  {
    this.handler.post(new BridgeDoneRunnable(this));
  }

  /**
   * Change reports are ignored by default; bridges that edit blocks override this.
   */
  protected void onChanged(String blockName, boolean hidden)
  {
  }

  protected abstract void onPageDone();
}
