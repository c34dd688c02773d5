/*
 * Applies the language filter picked in the history popup: it saves the filter, rebuilds the list
 * from history entries matching it, updates the subtitle, closes the popup and notifies the
 * activity.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.AdapterView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.list.HistoryAdapter;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

final class HistoryFilterClickListener
  implements AdapterView.OnItemClickListener
{
  final HistoryActivity activity;
  final Dictionary2 filter;

  HistoryFilterClickListener(HistoryActivity activity, Dictionary2 filter)
  {
    this.activity = activity;
    this.filter = filter;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Read first; the same dictionary feeds the new adapter and the subtitle.
    Dictionary dictionary = this.activity.session.getCurrentDictionary();
    // Entries: source language, both directions, target language
    if (position == 0)
      this.activity.saveFilter(this.filter.langFrom);
    else if (position == 1)
      this.activity.saveFilter(this.activity.defaultFilter);
    else
      this.activity.saveFilter(this.filter.langTo);
    // The query reads the filter back through loadFilter, so it must follow the save above or the
    // previous filter would be used.
    this.activity.historyList.setAdapter(this.activity.historyAdapter = new HistoryAdapter(this.activity, dictionary, this.activity.history.queryByLanguage(this.activity.loadFilter())));
    HistoryActivity.updateSubtitle(this.activity, dictionary);
    this.activity.filterPopup.dismiss();
    HistoryActivity.onFilterChanged(this.activity);
  }
}
