package com.torvibex.dictionary;

import android.view.View;

final class HideBlocksClickListener
  implements View.OnClickListener
{
  final SettingsHideBlocksControlFragment fragment;

  HideBlocksClickListener(SettingsHideBlocksControlFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    // Shows help with no text, unlike the word callback, which passes brand-adjusted help text.
    this.fragment.showHelp(null);
  }
}
