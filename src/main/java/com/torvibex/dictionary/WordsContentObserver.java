/*
 * Content observer that refreshes the words fragment on every change notification, self-caused or
 * not. Delivery happens through the handler passed to the constructor.
 */
package com.torvibex.dictionary;

import android.database.ContentObserver;
import android.os.Handler;

final class WordsContentObserver
  extends ContentObserver
{
  final WordsFragment fragment;
  
  WordsContentObserver(WordsFragment fragment, Handler handler)
  {
    super(handler);
    this.fragment = fragment;
  }
  
  @Override
  public final void onChange(boolean selfChange)
  {
    fragment.refreshView();
  }
}
