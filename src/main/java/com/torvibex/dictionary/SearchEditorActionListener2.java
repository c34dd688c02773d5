package com.torvibex.dictionary;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.search.SearchMode;

final class SearchEditorActionListener2
  implements TextView.OnEditorActionListener
{
  final WordsFragmentDictionary dictionary;
  
  SearchEditorActionListener2(WordsFragmentDictionary paramWordsFragmentDictionary)
  {
    dictionary = paramWordsFragmentDictionary;
  }
  
  @Override
  public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = false;
    String localString = dictionary.searchInput.getText().toString();
    if ((!TextUtils.isEmpty(localString)) && (paramInt == 2))
    {
      if (dictionary.searchType == SearchMode.HEADWORD) {
        dictionary.searchIfNotFound(localString);
      } else {
        AppUtils.hideKeyboard(dictionary.searchInput);
      }
      bool = true;
    }
    return bool;
  }
}
