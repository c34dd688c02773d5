/*
 * Shows a progress layout without text in the transparent container theme. The user cannot cancel
 * it, so the caller must dismiss it when the work is done.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public final class TransparentProgressDialog extends Dialog {
  public TransparentProgressDialog(Activity activity) {
    super(activity, R.style.ContainerDialogTransparentTheme);
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    setContentView(LayoutInflater.from(activity).inflate(R.layout.progress_dialog_no_text, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }
}
