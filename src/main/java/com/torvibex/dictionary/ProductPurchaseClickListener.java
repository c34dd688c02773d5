/*
 * On click, opens the product screen for one dictionary product from the fragment's activity. The
 * product's code goes in as product_id, and both as_child and can_restore_purchase are set to
 * true.
 */
package com.torvibex.dictionary;

import android.content.Intent;
import android.view.View;

import com.evrivo.deluxe.en.ru.ProductActivity;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

final class ProductPurchaseClickListener implements View.OnClickListener {
    final TranslationFragment fragment;
    final Dictionary2 product;

    ProductPurchaseClickListener(TranslationFragment translationFragment1, Dictionary2 product2) {
        fragment = translationFragment1;
        product = product2;
    }

    @Override
    public final void onClick(View v) {
        fragment.activity.startActivity(new Intent(fragment.activity, ProductActivity.class).putExtra("product_id", product.code).putExtra("as_child", true).putExtra("can_restore_purchase", true));
    }
}
