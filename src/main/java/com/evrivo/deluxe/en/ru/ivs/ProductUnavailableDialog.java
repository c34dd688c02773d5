/*
 * Shows a one-message dialog saying that a product is unavailable, with an OK button, and reports
 * its closing through an optional callback. The cancel and dismiss listeners share the callback
 * field: cancel runs and clears it, and dismiss runs it only if it is still set, so the callback
 * fires once either way.
 */
package com.evrivo.deluxe.en.ru.ivs;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

public final class ProductUnavailableDialog extends Dialog {
  DialogCallback dismissCallback;

  public ProductUnavailableDialog(Activity activity, Dictionary2 dictionary2) {
    super(activity, R.style.ContainerDialogTheme);
    // Back cancels the dialog, but a touch outside it does not.
    setCancelable(true);
    setCanceledOnTouchOutside(false);
    setOnCancelListener(new CancelListener(this));
    setOnDismissListener(new DismissListener(this));

    // The %product_name% placeholder in the message is replaced with the product's localized name.
    View root = LayoutInflater.from(activity)
        .inflate(R.layout.ivs_unavailable_single, null);

    ((TextView) root.findViewById(R.id.message))
        .setText(activity.getString(R.string.ivs_product_unavailable)
            .replace("%product_name%", dictionary2.localizeText(" ", true)));

    root.findViewById(R.id.ok).setOnClickListener(new DialogDismissListener(this));

    setContentView(root, new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  /**
   * Returns the dialog so the setter can be chained after construction.
   */
  public final ProductUnavailableDialog setDismissCallback(
      DialogCallback dialogCallback) {
    this.dismissCallback = dialogCallback;

    return this;
  }

  /**
   * Returning false keeps the search key from starting a search while the dialog is shown.
   */
  public final boolean onSearchRequested() {
    return false;
  }
}
