package com.torvibex.vending.samsung.vo.listener;

import com.torvibex.vending.samsung.vo.ItemListResult;

public interface OnGetItemListener {
    void onProductDetails(ItemListResult result);
}
