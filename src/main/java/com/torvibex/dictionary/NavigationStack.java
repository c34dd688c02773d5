/*
 * A stack of name and Parcelable pairs kept in two parallel lists, which push, pop and clear
 * change together so they stay the same length.
 */
package com.torvibex.dictionary;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

final class NavigationStack
{
  private List<String> names;
  private List<Parcelable> parcelables;

  NavigationStack(int capacity)
  {
    // capacity only sizes the lists initially; it sets no limit.
    this.names = new ArrayList<>(capacity);
    this.parcelables = new ArrayList<>(capacity);
  }

  final void clear()
  {
    this.names.clear();
    this.parcelables.clear();
  }

  final List<String> getNames()
  {
    // Returns the live list, so changes made through it alter the stack.
    return this.names;
  }

  final List<Parcelable> getParcelables()
  {
    return this.parcelables;
  }

  final boolean isEmpty()
  {
    boolean result = true;
    if (size() > 0)
    {
      result = false;
    }
    return result;
  }

  final Parcelable pop()
  {
    int count = size();
    Parcelable parcelable = null;
    // Popping an empty stack returns null without error.
    if (count > 0)
    {
      this.names.remove(count - 1);
      parcelable = this.parcelables.remove(count - 1);
    }
    return parcelable;
  }

  final void push(String name, Parcelable parcelable)
  {
    this.names.add(name);
    this.parcelables.add(parcelable);
  }

  final int size()
  {
    return this.names.size();
  }
}
