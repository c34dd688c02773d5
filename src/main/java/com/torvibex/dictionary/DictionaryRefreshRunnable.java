/*
 * Runnable that refreshes the dictionary fragment's view whenever it runs.
 */
package com.torvibex.dictionary;

final class DictionaryRefreshRunnable
  implements Runnable
{
  final WordsFragmentDictionary dictionary;
  
  DictionaryRefreshRunnable(WordsFragmentDictionary dictionary)
  {
    this.dictionary = dictionary;
  }
  
  @Override
  public final void run()
  {
    dictionary.refreshView();
  }
}
