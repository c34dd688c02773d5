/*
 * Callback that does nothing once the activity is finishing. Otherwise it initialises content from
 * the saved bundle and the boolean. When that returns true it refreshes the options menu and calls
 * onTrialExpired. News targeting is re-registered either way.
 */
package com.torvibex.dictionary;

import android.os.Bundle;

import com.evrivo.deluxe.en.ru.NewsTargeting;
import com.evrivo.deluxe.en.ru.Transformer;

final class WordsActivityCallback
  implements Transformer<Boolean, Void>
{
  final WordsActivity activity;
  final Bundle bundle;
  
  WordsActivityCallback(WordsActivity activity, Bundle bundle)
  {
    this.activity = activity;
    this.bundle = bundle;
  }
  
  @Override
  public final Void transform(Boolean openCatalog)
  {
    if (!activity.isFinishing())
    {
      if (WordsActivity.initContent(activity, bundle, openCatalog))
      {
        activity.supportInvalidateOptionsMenu();
        activity.onTrialExpired();
      }
      NewsTargeting.forceReRegister2();
    }
    return null;
  }
}
