package com.torvibex.dictionary;

import android.view.View;

final class CaldClickListener
  implements View.OnClickListener
{
  final WordsFragmentCald cald;
  
  CaldClickListener(WordsFragmentCald paramWordsFragmentCald)
  {
    cald = paramWordsFragmentCald;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    if (cald.navigationState.hasPath())
    {
      cald.restorePreviousWord(true);
      cald.showWordOfDay();
    }
  }
}
