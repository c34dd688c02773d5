/*
 * Handles the keyboard action key in the dictionary search field. With non-empty text and action
 * id 2, headword mode runs a search if nothing was found, and other modes just hide the keyboard.
 */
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
  
  SearchEditorActionListener2(WordsFragmentDictionary dictionary)
  {
    this.dictionary = dictionary;
  }
  
  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    boolean handled = false;
    String text = dictionary.searchInput.getText().toString();
    // Other actions, or an empty field, return false so the default handling runs.
    if ((!TextUtils.isEmpty(text)) && (actionId == 2))
    {
      if (dictionary.searchType == SearchMode.HEADWORD) {
        dictionary.searchIfNotFound(text);
      } else {
        AppUtils.hideKeyboard(dictionary.searchInput);
      }
      handled = true;
    }
    return handled;
  }
}
