package com.torvibex.dictionary;

final class DictionaryRefreshRunnable
  implements Runnable
{
  final WordsFragmentDictionary dictionary;
  
  DictionaryRefreshRunnable(WordsFragmentDictionary paramWordsFragmentDictionary)
  {
    dictionary = paramWordsFragmentDictionary;
  }
  
  @Override
  public final void run()
  {
    dictionary.refreshView();
  }
}
