package com.torvibex.dictionary;

import com.evrivo.core.WordItem;
import com.evrivo.core.list.WordAdapter;

final class WordsFragmentListener
  extends DefaultTranslationHost
{
  final WordsFragment fragment;
  
  WordsFragmentListener(WordsFragment paramWordsFragment)
  {
    fragment = paramWordsFragment;
  }
  
  @Override
  public final void removeWord(WordItem paramWordItem)
  {
    fragment.onWordSelected(paramWordItem);
  }
  
  @Override
  public final void showWord(WordItem paramWordItem)
  {
    if ((fragment.resultList.getAdapter() instanceof WordAdapter)) {
      fragment.resultList.updateSelection(paramWordItem);
    }
  }
}
