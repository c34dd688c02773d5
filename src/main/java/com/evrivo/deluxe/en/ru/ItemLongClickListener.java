/*
 * Long-press handler that starts multi-select on product rows of the catalog list.
 */
package com.evrivo.deluxe.en.ru;

import android.view.View;
import android.widget.AdapterView;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CatalogoFragment fragment;

    ItemLongClickListener(CatalogoFragment catalogoFragment) {
        fragment = catalogoFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent,View view,int position,long id) {
        boolean result = false;
        Dictionary2 item = fragment.adapter.getItem(position);
        // Local header rows are ignored, and the press is not consumed; for a product, the action
        // mode is started only if none is open, then the entry's selection toggles and the press
        // is consumed.
        if (!Dictionary2.isLocal(item)) {
            if (fragment.actionMode == null) {
                fragment.actionMode = ((ActionBarActivity)fragment.getActivity()).startSupportActionMode(fragment.actionModeCallback);
            }
            fragment.toggleSelection(item);
            result = true;
        }
        return result;
    }
}
