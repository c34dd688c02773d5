/*
 * Callback that, once a search type is chosen, shows the dictionary filter for that type with the
 * dictionary and item collection captured at construction.
 */
package com.torvibex.dictionary;

import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.search.SearchMode;

import java.util.Collection;

final class DictionaryFilterListener
  implements SearchTypeCallback
{
  final WordsFragmentDictionary dictionary;
  final Collection items;
  final Dictionary2 word;
  
  DictionaryFilterListener(WordsFragmentDictionary dictionary, Dictionary2 word, Collection items)
  {
    this.dictionary = dictionary;
    this.word = word;
    this.items = items;
  }
  
  @Override
  public final void onSearchType(SearchMode type)
  {
    dictionary.showDictionaryFilter(type, word, items);
  }
}
