/*
 * Forwards a child click in the expandable list to the item listener with only the child position,
 * a null parent and view, and id -1, so the group position is dropped. Returning true marks the
 * click as handled.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.ExpandableListView;

final class ChildClickListener2
  implements ExpandableListView.OnChildClickListener
{
  final WordsFragmentDictionary dictionary;
  final ItemClickListener itemListener;
  
  ChildClickListener2(WordsFragmentDictionary dictionary, ItemClickListener itemListener)
  {
    this.dictionary = dictionary;
    this.itemListener = itemListener;
  }
  
  @Override
  public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
  {
    itemListener.onItemClick(null, null, childPosition, -1L);
    return true;
  }
}
