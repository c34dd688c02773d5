/*
 * Receives the Samsung item list for SamsungBillingBackend, resets its helper, and hands it an
 * InventoryResult: an UNKNOWN error when the list is null or empty, otherwise the OEM-filtered
 * items converted to ProductInfo.
 */
package com.evrivo.deluxe.en.ru;

import com.torvibex.vending.ErrorCode;
import com.torvibex.vending.InventoryResult;
import com.torvibex.vending.ProductInfo;
import com.torvibex.vending.samsung.vo.ItemListResult;
import com.torvibex.vending.samsung.result.listener.OnItemListListener;
import com.torvibex.vending.samsung.vo.ItemVo;

import java.util.ArrayList;
import java.util.Collection;

final class InventoryCallback implements OnItemListListener {
    final SamsungBillingBackend owner;

    InventoryCallback(SamsungBillingBackend owner) {
        this.owner = owner;
    }

    private static <T extends ItemVo> ArrayList<ProductInfo> toBillingItems(Collection<T> skuCollection) {
        final ArrayList<ProductInfo> resultSet = new ArrayList<ProductInfo>(skuCollection.size());
        for (T sku : skuCollection) {
            // Item ids are upper-cased, every item is typed "inapp", and the price is given both
            // as a double and as the store's formatted string.
            resultSet.add(new ProductInfo(sku.getItemId().toUpperCase(), "inapp", sku.getItemName(),
                    sku.getItemPrice().doubleValue(), sku.getItemPriceString(), sku.getCurrencyCode(), sku.getItemDesc()));
        }
        return resultSet;
    }

    @Override
    public final void onItemList(ItemListResult result) {
        // The helper is reset before handleResult on both the error and the success path.
        owner.resetHelper();
        // If filtering removes every item, the result has no error but an empty list, which
        // handleResult also ignores.
        owner.handleResult(null == result.items || result.items.isEmpty() ? new InventoryResult(ErrorCode.UNKNOWN, null)
                : new InventoryResult(null, toBillingItems(IapUtils.filterByOem(result.items))));
    }
}
