package com.evrivo.deluxe.en.ru;

import com.evrivo.core.list.ListItemHolder;

final class DeliverRunnable implements Runnable {
    final WissenwertesFragment fragment;
    final ListItemHolder holder;

    DeliverRunnable(WissenwertesFragment fragment, ListItemHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public final void run() {
        fragment.activity.session.setListener(holder);
    }
}
