/*
 * Converter that copies a non-empty label from the article link onto each word item as its
 * phonetic. It returns the same item instance it received. Null or empty labels leave the item
 * untouched.
 */
package com.torvibex.dictionary;

import android.text.TextUtils;

import com.evrivo.core.WordItem;
import com.evrivo.core.WordItemConverter;
import com.evrivo.translation.ArticleLink;

final class CaldWordTransformer
  implements WordItemConverter
{
  final WordsFragmentCald cald;
  final ArticleLink source;
  
  CaldWordTransformer(WordsFragmentCald cald, ArticleLink source)
  {
    this.cald = cald;
    this.source = source;
  }
  
  @Override
  public final WordItem convert(WordItem item)
  {
    if (!TextUtils.isEmpty(source.label)) {
      item.withPhonetic(source.label);
    }
    return item;
  }
}
