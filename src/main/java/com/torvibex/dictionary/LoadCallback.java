/*
 * Callback pair reporting whether a load succeeded or failed.
 */
package com.torvibex.dictionary;

public abstract interface LoadCallback
{
  public abstract void onFailed();

  public abstract void onLoaded();
}
