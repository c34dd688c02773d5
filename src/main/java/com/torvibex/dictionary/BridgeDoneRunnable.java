/*
 * Posted by JsBridge.done so onPageDone runs on the bridge's Handler thread.
 */
package com.torvibex.dictionary;

final class BridgeDoneRunnable
  implements Runnable
{
  final JsBridge bridge;

  BridgeDoneRunnable(JsBridge bridge)
  {
    this.bridge = bridge;
  }

  @Override
  public final void run()
  {
    this.bridge.onPageDone();
  }
}
