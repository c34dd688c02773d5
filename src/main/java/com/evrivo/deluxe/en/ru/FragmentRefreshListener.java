package com.evrivo.deluxe.en.ru;

import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

final class FragmentRefreshListener implements PurchaseListener {
    final WissenwertesFragment fragment;

    FragmentRefreshListener(WissenwertesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPurchaseFinished(Dictionary2 result) {
        if (fragment.adapter != null) fragment.adapter.notifyDataSetChanged();
    }
}
