/*
 * Pairs a word item with a text value in two final fields.
 */
package com.torvibex.dictionary;

import com.evrivo.core.WordItem;

public final class WordResult
{
  public final WordItem item;
  public final String text;
  
  public WordResult(WordItem item, String text)
  {
    this.item = item;
    this.text = text;
  }
}
