package com.evrivo.deluxe.en.ru;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.ChildDrawerActivity;
import com.evrivo.deluxe.en.ru.catalog2.CatalogFilter;
import com.evrivo.deluxe.en.ru.catalog2.CategoryManager;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

/**
 * Hosts the catalog list (the shop or, in the manage category, the user's dictionaries);
 * on tablets the chosen product is shown beside it.
 */
public class CatalogoActivity extends ChildDrawerActivity implements ItemStateListener {
    CatalogoFragment catalogFragment;

    @Override
    public final Screen getType() {
        return CategoryManager.getInstance().getCategory() == CatalogFilter.BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS
                ? Screen.MY_DICTIONARIES_MANAGE : Screen.FIND_DICTIONARY_STATE;
    }

    @Override
    protected void updateTitle() {
        getSupportActionBar().setTitle(getType().getTitle(CategoryManager.getInstance().getCategory()));
        getSupportActionBar().setSubtitle(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
        getLayoutInflater().inflate(LayoutUtils.isTablet() ? R.layout.mcatalog_activity_twopanes : R.layout.mcatalog_activity,
                (ViewGroup) content.findViewById(R.id.content_frame), true);
        setContentView(content);
        LayoutUtils.applySpacerWeights(this, LayoutUtils.isTablet()
                ? R.dimen.left_right_spacer_weight_twopanes : R.dimen.left_right_spacer_weight_center);
        catalogFragment = (CatalogoFragment) getSupportFragmentManager().findFragmentById(R.id.catalog_fragment);
        onDrawerToggled(content);
        updateTitle();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LayoutUtils.applySpacerWeights(this, LayoutUtils.isTablet()
                ? R.dimen.left_right_spacer_weight_twopanes : R.dimen.left_right_spacer_weight_center);
    }

    /** Shows the product beside the list on tablets, else on its own screen. */
    final void showProduct(Dictionary2 product) {
        if (findViewById(R.id.right_panel) != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.right_panel, ProductFragment.newInstance(product.code)).commitAllowingStateLoss();
        } else {
            startActivity(new Intent(this, ProductActivity.class).putExtra("product_id", product.code));
        }
    }

    @Override
    public final void onDownloadStateChanged(Dictionary2 entry, ContentState state) {
        DictionarySwitcher.openProduct(this, entry, state);
    }

    @Override
    public final void onItemRemoved(Dictionary2 entry) {
        catalogFragment.refresh();
    }
}
