/*
 * Refreshes the history screen whenever observed content changes, delivered on the Handler given
 * to the constructor.
 */
package com.torvibex.dictionary;

import android.database.ContentObserver;
import android.os.Handler;

import com.evrivo.deluxe.en.ru.R;

final class HistoryContentObserver extends ContentObserver
{
  final HistoryActivity activity;

  HistoryContentObserver(HistoryActivity activity, Handler handler)
  {
    super(handler);
    this.activity = activity;
  }

  @Override
  public final void onChange(boolean selfChange)
  {
    this.activity.refreshHistory();
    // Once the refreshed history has no entries, any translation pane still showing is cleared.
    if ((!this.activity.history.hasEntries()) && (this.activity.getSupportFragmentManager().findFragmentById(R.id.translation_fragment) != null))
    {
      ((TranslationFragment)this.activity.getSupportFragmentManager().findFragmentById(R.id.translation_fragment)).clearContent();
    }
  }
}
