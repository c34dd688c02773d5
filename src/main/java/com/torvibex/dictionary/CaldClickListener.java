/*
 * Click handler that acts only when the navigation state has a path: it restores the previous word
 * and then shows the word of the day. Otherwise the click does nothing.
 */
package com.torvibex.dictionary;

import android.view.View;

final class CaldClickListener
  implements View.OnClickListener
{
  final WordsFragmentCald cald;
  
  CaldClickListener(WordsFragmentCald cald)
  {
    this.cald = cald;
  }
  
  @Override
  public final void onClick(View v)
  {
    if (cald.navigationState.hasPath())
    {
      cald.restorePreviousWord(true);
      cald.showWordOfDay();
    }
  }
}
