/*
 * Lists products in a purchase dialog. Each item's text is used as a product code, looked up in
 * the catalog, and shown as an icon plus localized name in a reused or newly inflated row. The
 * rows are for display only and cannot be selected.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

import java.util.ArrayList;

final class ProductListAdapter extends ArrayAdapter<Spanned> {
    final CommonDialogProductList dialog;

    private final LayoutInflater inflater;

    public ProductListAdapter(CommonDialogProductList dialog,
                              Context context,
                              ArrayList products) {
        // The same row layout is given to the superclass and inflated in getView, so both work
        // with the same row views.
        super(context, R.layout.mcatalog_item_in_purchase_dialog, products);
        this.dialog = dialog;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Reuses a recycled row when one is offered; otherwise inflates a new one without
        // attaching it, since the list attaches it itself.
        if (view == null) {
            view = inflater.inflate(R.layout.mcatalog_item_in_purchase_dialog, parent, false);
        }
        // The row's text is the product code, so the catalog lookup turns it back into a product
        // for its icon and localized name.
        Dictionary2 item = ProductCatalog.getInstance().findProduct(getItem(position).toString());
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(item.getIconResource(this.dialog.getActivity().getResources(), this.dialog.getActivity().getPackageName()));
        ((TextView) view.findViewById(R.id.name)).setText(item.localizeText("<br/>", true));
        return view;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Returning false for every position makes all rows non-clickable.
        return false;
    }
}
