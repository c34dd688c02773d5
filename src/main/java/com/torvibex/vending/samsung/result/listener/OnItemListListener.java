package com.torvibex.vending.samsung.result.listener;

import com.torvibex.vending.samsung.vo.ItemListResult;

public interface OnItemListListener {
    void onItemList(ItemListResult result);
}
