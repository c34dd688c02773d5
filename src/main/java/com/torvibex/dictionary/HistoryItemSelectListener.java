/*
 * Opens a tapped history entry: a copy of the item is prepared, made the current list position of
 * the session's dictionary, and then shown in the tablet translation pane or handed to
 * BrandSpecs.onItemAction with the history label.
 */
package com.torvibex.dictionary;

import android.widget.BaseAdapter;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.WordItem;
import com.evrivo.core.list.ItemClickHandler;
import com.evrivo.core.list.SelectionContainer;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

final class HistoryItemSelectListener implements ItemClickHandler
{
  final HistoryActivity activity;

  HistoryItemSelectListener(HistoryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(SelectionContainer container, int position)
  {
    WordItem item = (WordItem)((BaseAdapter)container.getAdapter()).getItem(position);
    // In demo mode an item is ignored when its list id is -1 and it has no data source; outside
    // demo mode any non-null item passes.
    if ((item != null) && ((item.getListId() != -1) || (item.hasDataSource()) || (!LaunchApplication.isDemoMode())))
    {
      WordItem itemCopy = item.copy();
      if (!BrandSpecs.getInstance().isCollapsed())
      {
        // Unless the brand layout is collapsed, the copy's buffer turns off swiping and running
        // heads.
        itemCopy.getBuffer().setSwipeAllowed(false);
        itemCopy.getBuffer().setShowRunningHeads(false);
      }
      this.activity.session.getCurrentDictionary().setCurrentListIndex(itemCopy.getMinIndex());
      if (LayoutUtils.isTablet())
      {
        TranslationFragment translationFragment = (TranslationFragment)this.activity.getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
        if (translationFragment != null)
        {
          translationFragment.loadFromBundle(DictionaryUtils.createItemBundle(itemCopy));
        }
      }
      else
      {
        BrandSpecs.getInstance().onItemAction(this.activity, itemCopy, this.activity.getString(R.string.shdd_history));
      }
    }
  }
}
