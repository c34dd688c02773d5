/*
 * Binds catalog rows for a list of Dictionary2 entries, using three row layouts: a
 * language-not-found notice, a language results header and a full product row. Product rows read
 * state from the fragment (mode, action mode, selection, purchase handler), per-item download
 * state from BaseDownloadManager, and labels from BrandSpecs. From these they fill the icon,
 * title, edit button, availability date, free label, badges and purchase or download controls,
 * with a reduced control set on tablets. Listeners created on each bind carry the adapter and
 * entry back to the fragment when a row's buttons are clicked.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.ivs.IvsManager;
import com.evrivo.deluxe.en.ru.purchase.BadgeViewHolder;
import com.evrivo.deluxe.en.ru.purchase.DownloadButtons;
import com.evrivo.deluxe.en.ru.purchase.PurchaseViews;
import com.evrivo.deluxe.en.ru.purchase.TextHolder;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.deluxe.en.ru.util.TextSpans;
import com.evrivo.widget.DownloadButton;

import java.util.List;

final class CatalogAdapter extends ArrayAdapter<Dictionary2> {
    final CatalogoFragment fragment;
    private LayoutInflater inflater;
    private Resources resources;
    /**
     * Both colors are resolved once in the constructor, so each bind only picks between the
     * selected and unselected background.
     */
    private final int checkedColor;
    private final int transparentColor;

    CatalogAdapter(CatalogoFragment fragment, Context context, List<Dictionary2> list) {
        super(context, R.layout.mcatalog_item, list);
        this.fragment = fragment;
        inflater = fragment.getActivity().getLayoutInflater();
        resources = fragment.getActivity().getResources();
        checkedColor = resources.getColor(R.color.action_mode_item_checked);
        transparentColor = resources.getColor(android.R.color.transparent);
    }

    /**
     * Type numbers must agree with the layouts inflated in getView and stay below
     * getViewTypeCount, so a recycled view is only handed back for a row of the same layout: 2 is
     * the language-not-found notice, 1 any other local entry, 0 a product.
     */
    @Override
    public final int getItemViewType(int position) {
        Dictionary2 productEntry = getItem(position);
        return Dictionary2.isLocal(productEntry)
                ? ("lang_not_found".equals(productEntry.code) ? 2 : 1)
                : 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        Dictionary2 productEntry = getItem(position);

        // Local entries are header rows, not products; their views are inflated only when no
        // recycled view is given, which relies on getItemViewType returning a matching type.
        if (Dictionary2.isLocal(productEntry)) {
            if ("lang_not_found".equals(productEntry.code)) {
                if (view == null) {
                    view = inflater.inflate(R.layout.mcatalog_item_lang_not_found, parent, false);
                }
            } else {
                if (view == null) {
                    view = inflater.inflate(R.layout.mcatalog_item_lang_found_for, parent, false);
                }
                // The header names the source language when present, otherwise the target; the
                // value _all_languages uses the generic all-languages string instead of a
                // per-language resource lookup.
                String lang = (productEntry.langFrom != null) ? productEntry.langFrom : productEntry.langTo;
                ((TextView)view.findViewById(android.R.id.text1))
                        .setText(fragment.getString(R.string.lang_results, fragment.getString(
                                "_all_languages".equals(lang) ? R.string.lang_all : ResourceUtils.getLangStringId(resources, lang))));
            }
        } else {
            boolean catalog = productEntry.isRoot();
            boolean purchased = productEntry.isPurchased();

            if (view == null) {
                view = inflater.inflate(R.layout.mcatalog_item, parent, false);
            }
            ((ImageView)view.findViewById(R.id.icon)).setImageResource(productEntry.getIconResource(fragment.adapter.getContext().getResources(), fragment.adapter.getContext().getPackageName()));

            TextView itemNameView = (TextView)view.findViewById(R.id.name);
            ProductFragment.bindTitle(productEntry, itemNameView, false);
            // The visible title is formatted by ProductFragment.bindTitle, while the content
            // description is set separately from the entry's toString.
            itemNameView.setContentDescription(productEntry.toString());

            ImageView editView = (ImageView)view.findViewById(R.id.action_edit);
            // A new listener is attached on every bind, so a recycled view never keeps the
            // previous row's entry.
            editView.setOnClickListener(new EditClickListener(this, productEntry));
            if (fragment.mode == CatalogMode.EDIT_MODE) {
                editView.setVisibility(View.VISIBLE);
                // at least one downloaded sound or dict - enable edit mode
                boolean enabled = false;
                // Demo items are skipped, and only the DOWNLOADED state counts, so an item in
                // ASSETS state does not enable editing; the loop stops at the first match.
                for (ContentItem item : productEntry.getEntries()) {
                    if (!item.isDemo()) {
                        ContentState contentState = BaseDownloadManager.getInstance().getBaseState(productEntry, item);
                        if (contentState == ContentState.DOWNLOADED && (item.getType() == ComponentType.SOUND || item.getType() == ComponentType.DICT)) {
                            enabled = true;
                            break;
                        }
                    }
                }
                // Each branch sets both the enabled flag and its own icon drawable, so the icon
                // always matches the flag.
                if (enabled) {
                    editView.setEnabled(true);
                    editView.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.action_mode_edit_blue));
                } else {
                    editView.setEnabled(false);
                    editView.setImageDrawable(ResourceUtils.getDrawable2(R.drawable.action_mode_edit_blue_dis));
                }
            } else {
                editView.setVisibility(View.GONE);
            }

            final TextView availableUntilView = (TextView)view.findViewById(R.id.product_available_until);

            // A null result means no end date, and the label is hidden; both branches set
            // visibility because a recycled row may still show an older date.
            final Long availableUntil = ItemAvailability.of(productEntry).getAvailableUntil(productEntry);
            if (availableUntil != null) {
                availableUntilView.setVisibility(View.VISIBLE);
                availableUntilView.setText(IvsManager.formatAvailableUntil(availableUntil));
            } else {
                availableUntilView.setVisibility(View.GONE);
            }

            TextHolder freeLabelHolder = new TextHolder(view.findViewById(R.id.promoc));
            // Purchased entries show the free-until text built by BrandSpecs from the trial end
            // date; the second text line is set only when BrandSpecs returns more than one line.
            if (purchased) {
                String[] freeUntilLines = BrandSpecs.getInstance().getFreeUntilLines(fragment.adapter.getContext().getResources(),
                        TrialManager.getInstance().getEndDate());
                freeLabelHolder.text.setText(freeUntilLines[0]);
                if (freeUntilLines.length > 1) {
                    freeLabelHolder.textExtra.setText(freeUntilLines[1]);
                }
                freeLabelHolder.root.setVisibility(View.VISIBLE);
            } else {
                freeLabelHolder.root.setVisibility(View.GONE);
            }

            BadgeViewHolder badgeViewHolder = new BadgeViewHolder(view.findViewById(R.id.tags));
            badgeViewHolder.bind(productEntry);

            // buttons1 is tied to the entry's dictionary item from findDictEntry(false), while
            // buttons2 is built by DownloadButtons.create from the entry and the whole row view.
            PurchaseViews purchaseViews = new PurchaseViews(view.findViewById(R.id.launch));

            DownloadButtons buttons1 = new DownloadButtons(purchaseViews.root,
                    (DownloadButton)purchaseViews.root.findViewById(R.id.dictionary), productEntry.findDictEntry(false));
            DownloadButtons buttons2[] = DownloadButtons.create(productEntry, view);

            if (LayoutUtils.isTablet()) {
                // tablets show only a state label or a launch button
                if (BaseDownloadManager.isDownloading(productEntry.getEntriesByType(
                        !catalog && !purchased, ComponentType.DICT, ComponentType.SOUND))) {
                    purchaseViews.stateText.setText(BrandSpecs.getInstance().getDownloadingLabel(
                            fragment.getActivity().getApplicationContext()).toLowerCase(fragment.getActivity().getResources().getConfiguration().locale));
                    purchaseViews.showView(purchaseViews.stateText, View.VISIBLE);
                } else if (catalog) {
                    ContentItem dictEntry = productEntry.findDictEntry(false);
                    ContentState state = BaseDownloadManager.getInstance().getBaseState(productEntry, dictEntry);
                    if (ContentState.DOWNLOADED == state || ContentState.ASSETS == state) {
                        purchaseViews.buyPanel.buyButton.setOnClickListener(new DownloadClickListener(this, productEntry, dictEntry));
                        purchaseViews.buyPanel.buyButton.setText(BrandSpecs.getInstance().getLaunchLabel(productEntry));
                        purchaseViews.buyPanel.show(purchaseViews.buyPanel.buyButton);
                    }
                } else {
                    // Other products show a price: a colored pair when discountPercent is above
                    // zero, otherwise the regular price text, or an empty string when regularPrice
                    // is the Price.ZERO instance itself.
                    PriceDiscount info = productEntry.getInfo();
                    if (info.discountPercent>0) {
                        purchaseViews.stateText.setText(TextSpans.buildColoredPair(info));
                    } else {
                        purchaseViews.stateText.setText(info.regularPrice == Price.ZERO? "": info.regularPrice.display);
                    }
                    purchaseViews.showView(purchaseViews.stateText, View.VISIBLE);
                }
            } else {
                // Phones bind the full purchase view set; collections stop after that bind, while
                // root or purchased entries get an app button and all others a purchase state.
                purchaseViews.bind(buttons1, buttons2, fragment.activity, productEntry, fragment.purchaseHandler);
                if (!productEntry.isCollection()) {
                    if (catalog || purchased) {
                        purchaseViews.updateAppButton(productEntry, buttons1);
                    } else {
                        purchaseViews.updateState(fragment.activity, productEntry);
                    }
                }
            }

            // The highlight applies only while an action mode is open, so after it closes every
            // row falls back to transparent on its next bind.
            view.setBackgroundColor((fragment.actionMode != null && fragment.selectedDictionaries.contains(productEntry)) ?
                    checkedColor : transparentColor);
        }
        return view;
    }

    /**
     * Three types, matching the values 0 to 2 returned by getItemViewType.
     */
    @Override
    public final int getViewTypeCount() {
        return 3;
    }
}
