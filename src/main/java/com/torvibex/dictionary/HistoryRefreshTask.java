/*
 * Runnable that reloads the history screen for the current product, skipped once the activity is
 * finishing.
 */
package com.torvibex.dictionary;

final class HistoryRefreshTask
  implements Runnable
{
  final HistoryActivity activity;

  HistoryRefreshTask(HistoryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    if (!this.activity.isFinishing())
      HistoryActivity.reloadForProduct(this.activity, LaunchApplication.getCurrentProduct());
  }
}
