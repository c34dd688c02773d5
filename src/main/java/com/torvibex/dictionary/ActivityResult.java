/*
 * Holder that bundles the request code, result code and data intent of an activity result into one
 * object.
 */
package com.torvibex.dictionary;

import android.content.Intent;

final class ActivityResult
{
  public Intent data;
  public int requestCode;
  public int resultCode;
  
  public ActivityResult(int requestCode, int resultCode, Intent data)
  {
    this.requestCode = requestCode;
    this.resultCode = resultCode;
    this.data = data;
  }
}
