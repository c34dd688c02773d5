/*
 * Runnable that installs the captured list item holder as the listener of the activity's engine.
 * The swap happens only when it runs, not when it is built.
 */
package com.torvibex.dictionary;

import com.evrivo.core.list.ListItemHolder;

final class WordsTaskRunnable
  implements Runnable
{
  final WordsFragment fragment;
  final ListItemHolder result;
  
  WordsTaskRunnable(WordsFragment fragment, ListItemHolder result)
  {
    this.fragment = fragment;
    this.result = result;
  }
  
  @Override
  public final void run()
  {
    fragment.activity.engine.setListener(result);
  }
}
