/*
 * Checked-change listener for the first picture-dictionary fragment that defers each change to a
 * CheckedChangeRunnable.
 */
package com.evrivo.branding.wordsfragments;

import android.os.Handler;
import android.widget.CompoundButton;

final class FirstWordsCheckListener implements CompoundButton.OnCheckedChangeListener {
   final FirstWordsFragmentPONSPictureDictionary fragment;

   FirstWordsCheckListener(FirstWordsFragmentPONSPictureDictionary fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
      // Handle the change later through the message queue
      Handler handler = new Handler();
      handler.post(new CheckedChangeRunnable(this, isChecked, compoundButton));
   }
}
