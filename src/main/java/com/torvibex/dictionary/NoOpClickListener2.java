/*
 * Click listener with an empty handler, so clicks on the view it is set on have no effect.
 */
package com.torvibex.dictionary;

import android.view.View;

final class NoOpClickListener2
  implements View.OnClickListener
{
  final WordsFragmentDictionary dictionary;
  
  NoOpClickListener2(WordsFragmentDictionary dictionary)
  {
    this.dictionary = dictionary;
  }
  
  @Override
  public final void onClick(View v) {}
}
