/*
 * Translation host callbacks for the words fragment. removeWord is routed to onWordSelected, and
 * showWord moves the list selection to the item only while the result list uses a WordAdapter.
 */
package com.torvibex.dictionary;

import com.evrivo.core.WordItem;
import com.evrivo.core.list.WordAdapter;

final class WordsFragmentListener
  extends DefaultTranslationHost
{
  final WordsFragment fragment;
  
  WordsFragmentListener(WordsFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void removeWord(WordItem item)
  {
    fragment.onWordSelected(item);
  }
  
  @Override
  public final void showWord(WordItem item)
  {
    if ((fragment.resultList.getAdapter() instanceof WordAdapter)) {
      fragment.resultList.updateSelection(item);
    }
  }
}
