package com.torvibex.dictionary;

import android.view.View;

final class NoOpClickListener2
  implements View.OnClickListener
{
  final WordsFragmentDictionary dictionary;
  
  NoOpClickListener2(WordsFragmentDictionary paramWordsFragmentDictionary)
  {
    dictionary = paramWordsFragmentDictionary;
  }
  
  @Override
  public final void onClick(View paramView) {}
}
