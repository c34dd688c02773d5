package com.evrivo.deluxe.en.ru.ivs;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.LinkedList;

/**
 * Lists products that are no longer available. The callback runs once when the dialog closes.
 */
public final class UnavailableProductsDialog extends Dialog {
    /**
     * Null until setCallback is called. The listeners skip a null callback.
     */
    ResultCallback2 callback;

    /**
     * Prepare dialog view and all event listeners. Use {@link UnavailableProductsDialog#setCallback(ResultCallback2)}.
     */
    public UnavailableProductsDialog(ActionBarActivity activity, LinkedList<Dictionary2> items) {
        super(activity, R.style.ContainerDialogTheme);
        setCancelable(true);
        // Back cancels and runs the callback once. Touches outside the dialog are ignored.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new UnavailableCancelListener(this));
        setOnDismissListener(new UnavailableDismissListener(this));
        View view = LayoutInflater.from(activity).inflate(R.layout.ivs_unavailable_multiple, null);
        ((TextView) view.findViewById(R.id.message)).setText(activity.getString(R.string.ivs_products_unavailable));
        ((ListView) view.findViewById(R.id.list)).setAdapter(new CatalogItemAdapter(this, activity, items, activity));
        view.findViewById(R.id.ok).setOnClickListener(new DismissClickListener(this));
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final UnavailableProductsDialog setCallback(ResultCallback2 callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public final boolean onSearchRequested() {
        // The search key does nothing while this dialog is shown.
        return false;
    }
}
