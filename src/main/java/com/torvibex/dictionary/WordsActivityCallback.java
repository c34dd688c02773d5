package com.torvibex.dictionary;

import android.os.Bundle;

import com.evrivo.deluxe.en.ru.NewsTargeting;
import com.evrivo.deluxe.en.ru.Transformer;

final class WordsActivityCallback
  implements Transformer<Boolean, Void>
{
  final WordsActivity activity;
  final Bundle bundle;
  
  WordsActivityCallback(WordsActivity paramWordsActivity, Bundle paramBundle)
  {
    activity = paramWordsActivity;
    bundle = paramBundle;
  }
  
  @Override
  public final Void transform(Boolean paramBoolean)
  {
    if (!activity.isFinishing())
    {
      if (WordsActivity.initContent(activity, bundle, paramBoolean))
      {
        activity.supportInvalidateOptionsMenu();
        activity.onTrialExpired();
      }
      NewsTargeting.forceReRegister2();
    }
    return null;
  }
}
