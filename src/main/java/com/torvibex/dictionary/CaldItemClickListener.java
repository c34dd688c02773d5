package com.torvibex.dictionary;

import com.evrivo.core.MatchResult;
import com.evrivo.core.SearchType;
import com.evrivo.core.WordItem;
import com.evrivo.core.list.ItemClickHandler;
import com.evrivo.core.list.SelectionContainer;
import com.evrivo.core.list.WordAdapter;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.deluxe.en.ru.util.ViewUtils;
import com.evrivo.search.SearchMode;

import java.util.EnumSet;

final class CaldItemClickListener
  implements ItemClickHandler
{
  final WordsFragmentCald cald;
  
  CaldItemClickListener(WordsFragmentCald paramWordsFragmentCald)
  {
    cald = paramWordsFragmentCald;
  }
  
  @Override
  public final void onItemClick(SelectionContainer paramSelectionContainer, int paramInt)
  {
    WordAdapter localWordAdapter;
    if ((cald.resultList.getAdapter() instanceof WordAdapter)) {
      localWordAdapter = (WordAdapter)cald.resultList.getAdapter();
    } else {
      localWordAdapter = null;
    }
    WordItem localWordItem = (WordItem)paramSelectionContainer.getAdapter().getItem(paramInt);
    if ((localWordItem != null) && (localWordAdapter != null) && (SearchType.SpellingSearch.equals(localWordAdapter.getState())) && (EnumSet.of(SearchMode.FULLTEXT, SearchMode.HEADWORD).contains(cald.searchType)))
    {
      // spelling suggestion: put it into the search field
      ViewUtils.setTextKeepCursor(cald.searchInput, localWordItem.getHeadword());
      AppUtils.hideKeyboard(cald.searchInput);
    }
    else if ((localWordItem != null) && (localWordItem.isCached()))
    {
      cald.configureWordSearch(localWordItem);
      if (cald.navigationState.hasPath()) {
        localWordItem.setLinked(false);
      }
      cald.showCachedWord(localWordItem);
    }
    else if ((localWordItem != null) && (localWordItem.hasDataSource()))
    {
      localWordItem.setDataSource((MatchResult)null);
      cald.showWord(localWordItem, true);
      cald.getWordItem(paramInt, false, true, false);
    }
    else
    {
      cald.showWord(localWordItem, true);
      cald.getWordItem(paramInt, false, true, false);
    }
  }
}
