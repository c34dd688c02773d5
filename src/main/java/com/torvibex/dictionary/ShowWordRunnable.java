/*
 * Runnable that starts the purchase flow for the captured dictionary through
 * DictionaryUtils.startBuy, using the fragment's activity. Its run body matches
 * ShowWordPostRunnable's.
 */
package com.torvibex.dictionary;

import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

final class ShowWordRunnable
  implements Runnable
{
  final WordsFragmentDictionary dictionary;
  final Dictionary2 word;
  
  ShowWordRunnable(WordsFragmentDictionary paramWordsFragmentDictionary, Dictionary2 paramDictionary2)
  {
    dictionary = paramWordsFragmentDictionary;
    word = paramDictionary2;
  }
  
  @Override
  public final void run()
  {
    DictionaryUtils.startBuy(dictionary.activity, word);
  }
}
