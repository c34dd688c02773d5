/*
 * Drawer for a single standalone product whose items come from its own collectItems in a fixed
 * order: product, favorites, history, the first did-you-know entry, an extras group and a settings
 * group. The info, serial, login and study sections are overridden but never added by that method.
 * Three did-you-know entries exist, tagged 0, 1 and 2, and each tag selects its title from the
 * brand specs. Rows are drawn by MainDrawerAdapter, which colors them.
 */
package com.evrivo.branding.drawer;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.View;

import com.torvibex.NavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.DictionaryDrawerMenu;
import com.evrivo.deluxe.en.ru.DrawerAdapter;
import com.evrivo.deluxe.en.ru.DrawerItem;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class MainDrawer extends DictionaryDrawerMenu {
    public MainDrawer(NavDrawerActivity activity, View drawerView) {
        super(activity, drawerView);
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> favoriteItems() {
        // Arrays.asList yields a fixed-size list; collectItems copies it with addAll, so the
        // drawer's own list stays growable.
        return Arrays.asList(new DrawerItem(Screen.FAVORITES));
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> historyItems() {
        return Arrays.asList(new DrawerItem(Screen.HISTORY));
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> didYouKnowItems() {
        // The icon id is looked up by resource name at run time rather than through R.
        final Integer symbolsDrawable = ResourceUtils.getDrawableId("drawer_symbols");

        // Tag 0 marks the top-level did-you-know entry; the same screen appears with tag 1 under
        // extras and tag 2 under settings.
        return Arrays.asList(new DrawerItem(Screen.WISSENSWERTES, symbolsDrawable, BrandSpecs.getInstance().getWissenwertesTitle(0))
                .setTag(0));
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> dictionaryItems() {
        final List<DrawerItem> items = new ArrayList<>();
        final Dictionary2 standaloneProduct = getStandaloneProduct();
        // Resources and package name come from the application rather than the activity, for the
        // product's icon lookup.
        final Resources appResources = LaunchApplication.getAppResources();
        final String packageName = LaunchApplication.getInstance().getPackageName();

        items.add(new DrawerItem(Screen.MY_DICTIONARIES_PRODUCT,
                standaloneProduct.getIconResource(appResources, packageName),
                standaloneProduct.localizeText("<br/>", true)
        ).setTag(standaloneProduct));

        return items;
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> fixedItems() {
        // The extras group has flashcards, news and the second did-you-know entry as its children.
        final DrawerItem activities = new DrawerItem(Screen.EXTRAS);

        activities.addChild(new DrawerItem(Screen.FLASHCARD, null, null));
        activities.addChild(new DrawerItem(Screen.INFO_NEWS, null, null));
        activities.addChild(new DrawerItem(Screen.WISSENSWERTES, null, BrandSpecs.getInstance().getWissenwertesTitle(1)).setTag(1));

        return Arrays.asList(activities);
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> settingsItems() {
        final Dictionary2 standaloneProduct = getStandaloneProduct();
        final DrawerItem settings = new DrawerItem(Screen.SETTINGS_SECTION, R.drawable.drawer_settings,
                ResourceUtils.getStringValue("drawer_settings_section"));

        // Serial lookup and restore entries appear only for non-root products, and manage appears
        // when needsDownloadOrSound holds for the product.
        if (!standaloneProduct.isRoot()) {
            settings.addChild(new DrawerItem(Screen.FIND_DICTIONARY_SERIAL, null,
                    Screen.FIND_DICTIONARY_SERIAL.getTitle((Object) null)));
        }

        if (needsDownloadOrSound(standaloneProduct)) {
            settings.addChild(new DrawerItem(Screen.MY_DICTIONARY_MANAGE, null, null));
        }

        if (!standaloneProduct.isRoot()) {
            settings.addChild(new DrawerItem(Screen.MY_DICTIONARIES_RESTORE));
        }

        // The remaining children are always added after the conditional ones. For a root product
        // with no download need, the group starts at settings.
        settings.addChild(new DrawerItem(Screen.SETTINGS, null, null));
        settings.addChild(new DrawerItem(Screen.INFO_HELP, null, null));
        settings.addChild(new DrawerItem(Screen.WISSENSWERTES, null, BrandSpecs.getInstance().getWissenwertesTitle(2)).setTag(2));
        settings.addChild(new DrawerItem(Screen.INFO_ADDITIONAL_BRAND_WEB, null, ResourceUtils.getStringValue("privacy_policy")));
        settings.addChild(new DrawerItem(Screen.INFO_REPORT_PROBLEM, null, ResourceUtils.getString2(R.string.report_problem)));
        settings.addChild(new DrawerItem(Screen.INFO_RATE_APP, null, ResourceUtils.getString2(R.string.provide_feedback)));

        return Arrays.asList(settings);
    }

    @Override
    protected final DrawerAdapter createAdapter() {
        // The adapter receives a freshly collected list each time it is created.
        return new MainDrawerAdapter(this, this, collectItems());
    }

    @Override
    protected final ArrayList<DrawerItem> collectItems() {
        // The order of these calls is the order of the drawer's top-level entries, so moving a
        // call moves its section.
        final ArrayList<DrawerItem> itemList = new ArrayList<>();

        itemList.addAll(dictionaryItems());
        itemList.addAll(favoriteItems());
        itemList.addAll(historyItems());
        itemList.addAll(didYouKnowItems());
        itemList.addAll(fixedItems());
        itemList.addAll(settingsItems());

        return itemList;
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> infoItems() {
        // Returns the inherited collection; collectItems here does not include it.
        return items;
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> serialItems() {
        return items;
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> loginItems() {
        return items;
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> studyItems() {
        return items;
    }
}
