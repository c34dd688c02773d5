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
  
  SearchTextWatcher2(WordsFragmentDictionary paramWordsFragmentDictionary)
  {
    dictionary = paramWordsFragmentDictionary;
  }
  
  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    String localString = paramEditable.toString();
    if (!dictionary.isSameQuery(localString))
    {
      Dictionary localDictionary = dictionary.getDictionary();
      if ((localString.trim().length() > 0) && (localDictionary.switchDirectionTo(localString.trim()))) {
        dictionary.applyEngineIndex(localDictionary.getCurrentEngineIndex());
      }
      boolean bool;
      if (dictionary.searchInput.getTag(2147483646) != null) {
        bool = true;
      } else {
        bool = false;
      }
      if (bool) {
        dictionary.searchInput.setTag(2147483646, null);
      }
      dictionary.lookupWord(localString, bool);
      dictionary.updateClearButton(localString);
      if ((BrandSpecs.getInstance().isPromoHidden()) && (!LayoutUtils.isTablet())) {
        dictionary.refreshWordOfDay();
      }
    }
  }
  
  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
}
