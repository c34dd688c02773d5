/*
 * Orders products by descending priority, putting root products first, then purchased ones, then
 * the rest, each group in ascending position. compare subtracts the left priority from the right,
 * so a higher priority sorts earlier.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

final class ProductSorter
  implements Comparator
{
  private final int total;
  private boolean sortByPriority;

  ProductSorter(int total)
  {
    this.total = total;
  }

  private int priorityOf(Dictionary2 product)
  {
    // With total 5: root at position 1 scores 9, purchased at position 0 scores 5, and others at
    // position 0 score 0. The groups stay apart as long as positions are below total.
    int priority = -product.getPosition();
    if (this.sortByPriority)
    {
      if (product.isRoot())
      {
        priority = this.total * 2 - product.getPosition();
      }
      else if (product.isPurchased())
      {
        priority = this.total - product.getPosition();
      }

    }

    return priority;
  }

  /**
   * Sorts the list in place. If Collections.sort throws IllegalArgumentException, the sort is
   * retried, giving four attempts in all; after that the list is returned in whatever order it
   * has.
   */
  public final ArrayList<Dictionary2> sort(ArrayList<Dictionary2> products)
  {
    this.sortByPriority = true;
    int counter = 0;
    for (; ; )
    {
      try
      {
        Collections.sort(products, this);
      }
      catch (IllegalArgumentException e)
      {
        e.printStackTrace();
        if (counter++ < 3)
          continue;
      }
      break;
    }
    return products;
  }

  @Override
  public final int compare(Object lhs, Object rhs)
  {
    return priorityOf((Dictionary2) rhs) - priorityOf((Dictionary2) lhs);
  }
}
