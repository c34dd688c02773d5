/*
 * Visitor that finishes every other activity it is handed, leaving its own WordsActivity open.
 */
package com.torvibex.dictionary;

import android.app.Activity;

import com.torvibex.ActivityVisitor;

import java.lang.ref.WeakReference;

final class ActivityFinisher
  implements ActivityVisitor
{
  final WordsActivity activity;
  
  ActivityFinisher(WordsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final boolean visit(int index, WeakReference<Activity> reference)
  {
    // References that no longer resolve, and the owning activity itself, are skipped.
    Activity other = WordsActivity.unwrapActivity(reference);
    if ((other != null) && (other != activity))
    {
      other.finish();
      new StringBuilder("finishing activity: ").append(other.getLocalClassName());
    }
    // Returns true for every entry, whether or not it finished anything.
    return true;
  }
}
