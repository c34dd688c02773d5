package com.torvibex.dictionary;

import com.evrivo.core.WordItem;

public final class WordResult
{
  public final WordItem item;
  public final String text;
  
  public WordResult(WordItem paramWordItem, String paramString)
  {
    item = paramWordItem;
    text = paramString;
  }
}
