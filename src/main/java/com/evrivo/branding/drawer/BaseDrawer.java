/*
 * Builds the navigation drawer's entries for one standalone dictionary product. Most sections
 * depend on the content state the download manager reports for that product's default entry:
 * favorites and history appear only once content is in assets or downloaded, and the info group
 * lists software entries read from the dictionary session. Subclasses change the info group
 * layout, the software list and whether a manage entry shows through the overridable hooks, while
 * the section methods themselves are final.
 */
package com.evrivo.branding.drawer;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.torvibex.NavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.DrawerController;
import com.evrivo.deluxe.en.ru.DrawerItem;
import com.evrivo.deluxe.en.ru.DrawerSelector;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BaseDrawer extends DrawerController {
    public BaseDrawer(NavDrawerActivity activity, View drawerView) {
        super(activity, drawerView);
    }

    /**
     * Mutates and returns the passed group item. Software entries come first, then help,
     * acknowledgements and rate-app, then the brand web entry.
     */
    protected DrawerItem addInfoEntries(ContentState state, DrawerItem info) {
        info.addChildren(buildSoftwareEntries(state));
        info.addChild(new DrawerItem(Screen.INFO_HELP, null, activity.getString(R.string.help)))
                .addChild(new DrawerItem(Screen.INFO_ACKNOWLEDGEMENTS, null, ResourceUtils.getStringValue("drawer_acknowledgements")))
                .addChild(new DrawerItem(Screen.INFO_RATE_APP, null, activity.getString(R.string.rate_this_app)));

        // The brand web entry is added only when the catalog has non-empty info text, and its
        // title names the catalog's brand.
        if (!TextUtils.isEmpty(ProductCatalog.getInstance().getInfoText())) {
            info.addChild(new DrawerItem(Screen.INFO_ADDITIONAL_BRAND_WEB, null,
                    activity.getString(R.string.more_from_brand, ProductCatalog.getInstance().getBrand())
            ));
        }

        return info;
    }

    protected List<DrawerItem> buildSoftwareEntries(ContentState state) {
        List<DrawerItem> list = new ArrayList<>();

        // && binds tighter than ||, so assets content always qualifies, while downloaded content
        // also needs a ready session; any other state returns an empty list.
        if (state == ContentState.ASSETS || state == ContentState.DOWNLOADED && LaunchApplication.getInstance().isSessionReady()) {
            Dictionary d = LaunchApplication.getInstance().getOrCreateSession().getDictionary();
            List<Integer> languages = d.getDictionaryConfig().getAdditionalInfoLists();

            // Only the first additional-info list is used; with none configured, the result is
            // empty.
            if (!languages.isEmpty()) {
                int listIndex = languages.get(0);

                // Switching the shared dictionary's current list changes what getResultCount and
                // getWordTextAt read, so it must happen before the loop.
                d.setCurrentListIndex(listIndex);

                for (int i = 0; i < d.getResultCount(); i++) {
                    // Each result row becomes one software entry tagged with its row index; with
                    // three rows, the tags are 0, 1 and 2.
                    list.add(new DrawerItem(Screen.INFO_SOFTWARE, null, d.getWordTextAt(i), i));
                }
            }
        }

        return list;
    }

    /**
     * Hook for dictionaryItems: returning false hides the manage entry unless a subclass overrides
     * it.
     */
    protected boolean showManageEntry() {
        return false;
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> favoriteItems() {
        List<DrawerItem> items = new ArrayList<>();
        final BaseDownloadManager dm = BaseDownloadManager.getInstance();
        // Unlike the software list, no session check is made here, so downloaded content shows
        // favorites even before a session is ready.
        final ContentState state = dm.getBaseState(getStandaloneProduct(), getStandaloneProduct().getDefaultEntry());

        if (state == ContentState.ASSETS || state == ContentState.DOWNLOADED) {
            items.add(new DrawerItem(Screen.FAVORITES, R.drawable.drawer_favourites, activity.getString(R.string.shdd_menu_favorites)));
        }

        return items;
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> historyItems() {
        List<DrawerItem> items = new ArrayList<>();
        final BaseDownloadManager dm = BaseDownloadManager.getInstance();
        final ContentState state = dm.getBaseState(getStandaloneProduct(), getStandaloneProduct().getDefaultEntry());

        if (state == ContentState.ASSETS || state == ContentState.DOWNLOADED) {
            items.add(new DrawerItem(Screen.HISTORY, R.drawable.drawer_history, activity.getString(R.string.shdd_history)));
        }

        return items;
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> didYouKnowItems() {
        return items;
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> dictionaryItems() {
        final List<DrawerItem> items = new ArrayList<>();
        final Resources appResources = activity.getResources();
        final String packageName = activity.getPackageName();
        final Dictionary2 product = getStandaloneProduct();

        // The product entry is tagged with the product object itself.
        items.add(new DrawerItem(Screen.MY_DICTIONARIES_PRODUCT,
                product.getIconResource(appResources, packageName),
                product.localizeText("<br/>", true)
        ).setTag(product));

        if (showManageEntry()) {
            items.add(new DrawerItem(Screen.MY_DICTIONARIES_MANAGE, R.drawable.drawer_manage, activity.getString(R.string.manage)));
        }

        return items;
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> infoItems() {
        List<DrawerItem> items = new ArrayList<>();
        final BaseDownloadManager dm = BaseDownloadManager.getInstance();
        // The content state is passed on so addInfoEntries can decide whether software entries are
        // listed.
        final ContentState state = dm.getBaseState(getStandaloneProduct(), getStandaloneProduct().getDefaultEntry());

        // The info group holds its entries as children, while news is a separate top-level entry
        // after it.
        items.add(addInfoEntries(state,
                new DrawerItem(Screen.INFO, R.drawable.drawer_info, activity.getString(R.string.drawer_info))));

        items.add(new DrawerItem(Screen.INFO_NEWS, R.drawable.drawer_news_icon, activity.getString(R.string.news_title)));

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

    @Override
    protected final boolean restoreExpandedGroups() {
        // Restoring expanded groups is delegated to the selector helper, and its result is
        // returned as-is.
        return DrawerSelector.trySelectChild(this);
    }

    @Override
    protected final void saveExpandedGroups() {
        super.saveExpandedGroups();
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> findItems() {
        return items;
    }
}
