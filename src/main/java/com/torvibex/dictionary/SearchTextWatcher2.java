/*
 * Reacts to each finished edit of the dictionary search field unless the text is the same query as
 * before. It may switch the dictionary direction to fit the text, looks the word up and updates
 * the clear button. On phones where promos are hidden, it also refreshes the word of the day.
 */
package com.torvibex.dictionary;

import android.text.Editable;
import android.text.TextWatcher;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

final class SearchTextWatcher2
  implements TextWatcher
{
  final WordsFragmentDictionary dictionary;
  
  SearchTextWatcher2(WordsFragmentDictionary dictionary)
  {
    this.dictionary = dictionary;
  }
  
  @Override
  public final void afterTextChanged(Editable s)
  {
    String text = s.toString();
    if (!dictionary.isSameQuery(text))
    {
      Dictionary currentDictionary = dictionary.getDictionary();
      // Blank text skips direction switching; after a switch, the new engine index is applied
      // before the lookup runs.
      if ((text.trim().length() > 0) && (currentDictionary.switchDirectionTo(text.trim()))) {
        dictionary.applyEngineIndex(currentDictionary.getCurrentEngineIndex());
      }
      boolean fromCode;
      // A tag under this key marks text set from code. It is cleared here so the next edit counts
      // as typed, and fromCode tells lookupWord where the text came from.
      if (dictionary.searchInput.getTag(2147483646) != null) {
        fromCode = true;
      } else {
        fromCode = false;
      }
      if (fromCode) {
        dictionary.searchInput.setTag(2147483646, null);
      }
      dictionary.lookupWord(text, fromCode);
      dictionary.updateClearButton(text);
      if ((BrandSpecs.getInstance().isPromoHidden()) && (!LayoutUtils.isTablet())) {
        dictionary.refreshWordOfDay();
      }
    }
  }
  
  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
