/*
 * Shows product badges (new, free, bestseller, discount) inside a container view. The constructor
 * hides the container and every badge. bind then reveals each badge whose condition holds, and the
 * container becomes visible together with the first badge shown. bind only ever shows views, so a
 * holder reused for another product keeps the badges an earlier bind revealed.
 */
package com.evrivo.deluxe.en.ru.purchase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.PriceDiscount;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

import java.util.Locale;

public final class BadgeViewHolder {

    public final View root;
    public final TextView newLabel;
    public final TextView freeLabel;
    public final View bestsellerBadge;
    public final TextView discountLabel;
    public final ImageView discountImage;

    public BadgeViewHolder(View root) {
        this.root = root;
        this.root.setVisibility(View.GONE);
        this.newLabel = (TextView) root.findViewById(R.id.neu);
        this.newLabel.setVisibility(View.GONE);
        this.freeLabel = (TextView) root.findViewById(R.id.frei);
        this.freeLabel.setVisibility(View.GONE);
        this.bestsellerBadge = root.findViewById(R.id.bestseller);
        this.bestsellerBadge.setVisibility(View.GONE);
        this.discountLabel = (TextView) root.findViewById(R.id.discount_text);
        this.discountLabel.setVisibility(View.GONE);
        this.discountImage = (ImageView) root.findViewById(R.id.discount_image);
        this.discountImage.setVisibility(View.GONE);
    }

    /**
     * Also reveals root, so the container is visible exactly when at least one badge has been
     * shown since construction.
     */
    private void showBadge(View badgeView) {
        badgeView.setVisibility(View.VISIBLE);
        root.setVisibility(View.VISIBLE);
    }

    public final BadgeViewHolder bind(Dictionary2 prod) {
        PriceDiscount price = prod.getInfo();

        // The new badge also requires that BrandSpecs does not hide it by default.
        if (prod.isNew && !BrandSpecs.getInstance().isHiddenByDefault()) {
            this.newLabel.setText(BrandSpecs.getInstance().getNewTagLabel());
            showBadge(this.newLabel);
        }
        if (prod.free) {
            this.freeLabel.setText(ResourceUtils.getStringValue("tag_frei"));
            showBadge(this.freeLabel);
        }
        // The bestseller badge depends on the brand's history flag and on the product matching the
        // device's default locale.
        if(BrandSpecs.getInstance().isHistoryEnabled()) {
            if (prod.matchesLocale(Locale.getDefault())) {
                showBadge(this.bestsellerBadge);
            }
        }
        // The discount badge appears only for non-root products with a positive percent when the
        // brand's favorite flag is on. For example, 25 is formatted as "-25%", with Locale.US
        // fixing the digits.
        if (!prod.isRoot()) {
            if (price.discountPercent > 0 && BrandSpecs.getInstance().isFavoriteEnabled()) {
                this.discountLabel.setText(String.format(Locale.US, "-%d%%", price.discountPercent));
                showBadge(this.discountLabel);
            }
        }
        // Returns this so bind can be chained after construction.
        return this;
    }
}
