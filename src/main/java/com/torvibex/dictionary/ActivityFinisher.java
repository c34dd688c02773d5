package com.torvibex.dictionary;

import android.app.Activity;

import com.torvibex.ActivityVisitor;

import java.lang.ref.WeakReference;

final class ActivityFinisher
  implements ActivityVisitor
{
  final WordsActivity activity;
  
  ActivityFinisher(WordsActivity paramWordsActivity)
  {
    activity = paramWordsActivity;
  }
  
  @Override
  public final boolean visit(int paramInt, WeakReference<Activity> paramWeakReference)
  {
    Activity localActivity = WordsActivity.unwrapActivity(paramWeakReference);
    if ((localActivity != null) && (localActivity != activity))
    {
      localActivity.finish();
      new StringBuilder("finishing activity: ").append(localActivity.getLocalClassName());
    }
    return true;
  }
}
