/*
 * Handles taps on the result list of the word fragment, picking one of four paths by the tapped
 * item. A spelling suggestion goes into the search field, and a cached word is shown from cache. A
 * word with a data source has it cleared before being shown, and anything else is shown and
 * fetched again by position.
 */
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
  
  CaldItemClickListener(WordsFragmentCald cald)
  {
    this.cald = cald;
  }
  
  @Override
  public final void onItemClick(SelectionContainer container, int position)
  {
    WordAdapter adapter;
    // Any other adapter type leaves adapter null, which rules out the spelling branch.
    if ((cald.resultList.getAdapter() instanceof WordAdapter)) {
      adapter = (WordAdapter)cald.resultList.getAdapter();
    } else {
      adapter = null;
    }
    WordItem item = (WordItem)container.getAdapter().getItem(position);
    // The spelling branch needs all of these: a non-null item, a WordAdapter in the SpellingSearch
    // state, and full-text or headword search mode.
    if ((item != null) && (adapter != null) && (SearchType.SpellingSearch.equals(adapter.getState())) && (EnumSet.of(SearchMode.FULLTEXT, SearchMode.HEADWORD).contains(cald.searchType)))
    {
      // spelling suggestion: put it into the search field
      ViewUtils.setTextKeepCursor(cald.searchInput, item.getHeadword());
      AppUtils.hideKeyboard(cald.searchInput);
    }
    else if ((item != null) && (item.isCached()))
    {
      cald.configureWordSearch(item);
      if (cald.navigationState.hasPath()) {
        // With a navigation path present, the cached word is shown unlinked.
        item.setLinked(false);
      }
      cald.showCachedWord(item);
    }
    else if ((item != null) && (item.hasDataSource()))
    {
      // Drops the item's data source before showing it and requesting the entry at this position
      // again.
      item.setDataSource((MatchResult)null);
      cald.showWord(item, true);
      cald.getWordItem(position, false, true, false);
    }
    else
    {
      // A null item also lands here and is passed on as it is.
      cald.showWord(item, true);
      cald.getWordItem(position, false, true, false);
    }
  }
}
