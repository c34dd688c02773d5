/*
 * Modal purchase prompt built from the isdemo layout with buy, restore and cancel buttons, each
 * wired to its own listener that holds this dialog and dismisses it.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.ActionBarActivity;

public final class PurchaseDialog extends Dialog {

    public PurchaseDialog(final ActionBarActivity activity) {
        super(activity, R.style.ContainerDialogTheme);

        // The back key closes it, but a touch outside does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        final LayoutInflater inflater = LayoutInflater.from(activity);
        // Null parent, so the wrap-content params passed to setContentView below size the view.
        final View contentView = inflater.inflate(R.layout.isdemo, null);
        final View buyBtn = contentView.findViewById(R.id.buy_product);
        buyBtn.setOnClickListener(new BuyClickListener2(this, activity));
        final View restoreBtn = contentView.findViewById(R.id.restore_products);
        restoreBtn.setOnClickListener(new RestoreClickListener(this, activity));
        final View cancelBtn = contentView.findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(new CancelClickListener2(this));
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returning false keeps the search key from starting a search over the dialog.
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }

}
