/*
 * Shows a progress layout with the given text in the container theme. It cannot be cancelled by
 * the back key or an outside touch, so the code that shows it must also dismiss it.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ProgressDialog2 extends Dialog {
  public ProgressDialog2(Activity activity, CharSequence text) {
    super(activity, R.style.ContainerDialogTheme);
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    View view = LayoutInflater.from(activity).inflate(R.layout.progress_dialog, null);
    ((TextView) view.findViewById(R.id.message)).setText(text);
    setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }
  
  /**
   * Returning false keeps the search key from opening search over the dialog.
   */
  @Override
  public final boolean onSearchRequested() {
    return false;
  }
}
