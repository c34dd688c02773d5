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
  
  CaldWordTransformer(WordsFragmentCald paramWordsFragmentCald, ArticleLink paramArticleLink)
  {
    cald = paramWordsFragmentCald;
    source = paramArticleLink;
  }
  
  @Override
  public final WordItem convert(WordItem paramWordItem)
  {
    if (!TextUtils.isEmpty(source.label)) {
      paramWordItem.withPhonetic(source.label);
    }
    return paramWordItem;
  }
}
