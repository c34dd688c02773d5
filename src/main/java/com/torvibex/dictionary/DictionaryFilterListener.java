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
  
  DictionaryFilterListener(WordsFragmentDictionary paramWordsFragmentDictionary, Dictionary2 paramDictionary2, Collection paramCollection)
  {
    dictionary = paramWordsFragmentDictionary;
    word = paramDictionary2;
    items = paramCollection;
  }
  
  @Override
  public final void onSearchType(SearchMode paramSearchMode)
  {
    dictionary.showDictionaryFilter(paramSearchMode, word, items);
  }
}
