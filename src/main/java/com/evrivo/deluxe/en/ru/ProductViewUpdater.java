/*
 * Refreshes the product fragment's view from its current product: the available-until line, a
 * free-until promo for purchased products, tag badges, the download and buy panel, and a catalog
 * view at the end of the scroll content. It reads state from the fragment and stores the new
 * catalog view back into it, and that catalog view receives a ManageDictionariesAction bound to
 * this updater.
 */
package com.evrivo.deluxe.en.ru;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.branding.BrandingFragmentType;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.ivs.IvsManager;
import com.evrivo.deluxe.en.ru.purchase.BadgeViewHolder;
import com.evrivo.deluxe.en.ru.purchase.DownloadButtons;
import com.evrivo.deluxe.en.ru.purchase.PurchaseViews;
import com.evrivo.deluxe.en.ru.purchase.TextHolder;
import com.evrivo.widget.DownloadButton;

final class ProductViewUpdater implements Runnable {
    final ProductFragment fragment;

    ProductViewUpdater(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final View view = fragment.getView();
        final Resources res = fragment.getResources();

        // available until
        Long until = ItemAvailability.of(fragment.product).getAvailableUntil(fragment.product);
        // Text is set only when a date exists, but visibility is set either way, so the line is
        // hidden again once the date is gone.
        if (null != until) {
            ((TextView) view.findViewById(R.id.product_available_until)).setText(IvsManager.formatAvailableUntil(until));
        }
        view.findViewById(R.id.product_available_until).setVisibility(null != until ? View.VISIBLE : View.GONE);

        // purchase controls
        final boolean trial = fragment.product.isCollection() ?
                !ProductCatalog.getInstance().getFeatured().isEnabled() : fragment.product.isRoot();
        final boolean purchased = fragment.product.isPurchased();
        final TextHolder promo = new TextHolder(view.findViewById(R.id.promo));
        // Only the purchased case touches the promo; otherwise its visibility is left as the
        // layout or an earlier run set it.
        if (purchased) {
            // purchased product
            promo.text.setText(BrandSpecs.getInstance().getFreeUntilSpecLines(res, TrialManager.getInstance().getEndDate()));
            promo.root.setVisibility(View.VISIBLE);
        }
        new BadgeViewHolder(view.findViewById(R.id.tags)).bind(fragment.product);

        final PurchaseViews buyPanel = new PurchaseViews(view.findViewById(R.id.launch));

        DownloadButton directDownload = (DownloadButton) buyPanel.root.findViewById(R.id.dictionary);
        DownloadButtons downloadButtons = new DownloadButtons(buyPanel.root, directDownload, fragment.product.findDictEntry(false));

        buyPanel.bind(downloadButtons, DownloadButtons.create(fragment.product, view),
                fragment.activity, fragment.product, fragment.afterAction);

        // Collections get no button update after bind; other products show the app button when
        // trial or purchased (unless opened from manage), the restore button when the intent
        // carries can_restore_purchase, and the normal buy state otherwise.
        if (!fragment.product.isCollection()) {
            if (trial || purchased) {
                if (!fragment.fromManage) {
                    buyPanel.updateAppButton(fragment.product, downloadButtons);
                }
            } else if (fragment.activity.getIntent().getBooleanExtra("can_restore_purchase", false)) {
                buyPanel.buyPanel.show(buyPanel.buyPanel.restoreButton);
            } else {
                buyPanel.updateState(fragment.activity, fragment.product);
            }
        }

        // When branding lists PRODUCT_FRGM among extra products, the previous catalog view is
        // replaced by a fresh one so repeated runs do not stack copies; otherwise the previous one
        // is only removed.
        if (BrandSpecs.getInstance().getExtraProducts().contains(BrandingFragmentType.PRODUCT_FRGM)) {
            // The scroll view's first child is the container that holds the catalog view.
            ViewGroup scrollGroup = (ViewGroup) ((ScrollView) fragment.scrollView).getChildAt(0);

            if (null != fragment.catalogFragment) {
                scrollGroup.removeView(fragment.catalogFragment);
            }

            fragment.catalogFragment = CatalogoFragment.createCatalogView(fragment.activity, new ManageDictionariesAction(this));
            scrollGroup.addView(fragment.catalogFragment);
        } else {
            ViewGroup scrollGroup = (ViewGroup) ((ScrollView) fragment.scrollView).getChildAt(0);

            if (null != fragment.catalogFragment) {
                scrollGroup.removeView(fragment.catalogFragment);
            }
        }
    }
}
