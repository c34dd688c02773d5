/*
 * Carries one block change from JsBridge.changed, which posts it to the bridge's Handler, so
 * onChanged runs on that handler's thread with the same name and flag.
 */
package com.torvibex.dictionary;

final class BridgeChangedRunnable
  implements Runnable
{
  final JsBridge bridge;
  final String blockName;
  final boolean hidden;

  BridgeChangedRunnable(JsBridge bridge, String blockName, boolean hidden)
  {
    this.bridge = bridge;
    this.blockName = blockName;
    this.hidden = hidden;
  }

  @Override
  public final void run()
  {
    this.bridge.onChanged(this.blockName, this.hidden);
  }
}
