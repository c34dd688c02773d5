package com.torvibex.dictionary;

import android.database.ContentObserver;
import android.os.Handler;

final class WordsContentObserver
  extends ContentObserver
{
  final WordsFragment fragment;
  
  WordsContentObserver(WordsFragment paramWordsFragment, Handler paramHandler)
  {
    super(paramHandler);
    fragment = paramWordsFragment;
  }
  
  @Override
  public final void onChange(boolean paramBoolean)
  {
    fragment.refreshView();
  }
}
