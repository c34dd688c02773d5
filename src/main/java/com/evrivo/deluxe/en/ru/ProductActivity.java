package com.evrivo.deluxe.en.ru;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.ChildDrawerActivity;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

/** Shows one product ("product_id") on its own screen. */
public class ProductActivity extends ChildDrawerActivity {
    Dictionary2 product;

    @Override
    public final Screen getType() {
        return Screen.MY_DICTIONARIES_PRODUCT;
    }

    public final boolean isPurchased() {
        return product.isPurchased();
    }

    @Override
    protected void updateTitle() {
        getSupportActionBar().setTitle(getType().getTitle(product));
        getSupportActionBar().setSubtitle(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        product = ProductCatalog.getInstance().findProduct(getIntent().getStringExtra("product_id"));
        View content = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
        getLayoutInflater().inflate(R.layout.mproduct_activity, (ViewGroup) content.findViewById(R.id.content_frame), true);
        setContentView(content);
        LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
        onDrawerToggled(content);
        updateTitle();
    }
}
