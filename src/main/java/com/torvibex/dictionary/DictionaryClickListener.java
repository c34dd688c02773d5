/*
 * Click handler that first hides the keyboard and then takes one of two paths. With expand set, it
 * toggles the search type for the captured dictionary. Otherwise it replaces the fragment's
 * results loader with a history loader built from the captured history and dictionary.
 */
package com.torvibex.dictionary;

import android.view.View;

import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.util.AppUtils;

import java.util.LinkedList;

final class DictionaryClickListener
  implements View.OnClickListener
{
  final boolean expand;
  final LinkedList history;
  final WordsFragmentDictionary dictionary;
  final Dictionary2 word;
  
  DictionaryClickListener(WordsFragmentDictionary dictionary, boolean expand, Dictionary2 word, LinkedList history)
  {
    this.dictionary = dictionary;
    this.expand = expand;
    this.word = word;
    this.history = history;
  }
  
  @Override
  public final void onClick(View v)
  {
    AppUtils.hideKeyboard(dictionary.searchInput);
    if (expand)
    {
      dictionary.onSearchTypeToggled(word);
      return;
    }
    dictionary.resultsLoader = dictionary.createHistoryLoader(history, word);
  }
}
