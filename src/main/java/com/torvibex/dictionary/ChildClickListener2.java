package com.torvibex.dictionary;

import android.view.View;
import android.widget.ExpandableListView;

final class ChildClickListener2
  implements ExpandableListView.OnChildClickListener
{
  final WordsFragmentDictionary dictionary;
  final ItemClickListener itemListener;
  
  ChildClickListener2(WordsFragmentDictionary paramWordsFragmentDictionary, ItemClickListener paramItemClickListener)
  {
    dictionary = paramWordsFragmentDictionary;
    itemListener = paramItemClickListener;
  }
  
  @Override
  public final boolean onChildClick(ExpandableListView paramExpandableListView, View paramView, int paramInt1, int paramInt2, long paramLong)
  {
    itemListener.onItemClick(null, null, paramInt2, -1L);
    return true;
  }
}
