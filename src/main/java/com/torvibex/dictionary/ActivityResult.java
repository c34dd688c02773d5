package com.torvibex.dictionary;

import android.content.Intent;

final class ActivityResult
{
  public Intent data;
  public int requestCode;
  public int resultCode;
  
  public ActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    requestCode = paramInt1;
    resultCode = paramInt2;
    data = paramIntent;
  }
}
