package com.torvibex.dictionary;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupExpandListener
  implements ExpandableListView.OnGroupClickListener
{
  final WordsFragmentDictionary dictionary;
  
  GroupExpandListener(WordsFragmentDictionary paramWordsFragmentDictionary)
  {
    dictionary = paramWordsFragmentDictionary;
  }
  
  @Override
  public final boolean onGroupClick(ExpandableListView paramExpandableListView, View paramView, int paramInt, long paramLong)
  {
    return paramExpandableListView.isGroupExpanded(paramInt);
  }
}
