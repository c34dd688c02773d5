/*
 * Group click handler that consumes clicks on expanded groups, so they stay open. Clicks on
 * collapsed groups pass through, so the list expands them.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupExpandListener
  implements ExpandableListView.OnGroupClickListener
{
  final WordsFragmentDictionary dictionary;
  
  GroupExpandListener(WordsFragmentDictionary dictionary)
  {
    this.dictionary = dictionary;
  }
  
  @Override
  public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
  {
    return parent.isGroupExpanded(groupPosition);
  }
}
