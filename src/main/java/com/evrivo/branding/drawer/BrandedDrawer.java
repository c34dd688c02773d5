/*
 * Drawer variant that reorders the info group when exactly two software entries exist. It shows
 * the manage entry only in full mode, and adds fixed entries for the demo-mode upgrade and, on the
 * Google store, more apps.
 */
package com.evrivo.branding.drawer;

import android.support.annotation.NonNull;
import android.view.View;

import com.torvibex.NavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.StoreType;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.DrawerItem;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class BrandedDrawer extends BaseDrawer {
    public BrandedDrawer(NavDrawerActivity activity, View drawerView) {
        super(activity, drawerView);
    }

    @Override
    protected final DrawerItem addInfoEntries(ContentState state, DrawerItem info) {
        // The software list is built here to count it. In the fallback branch the base method
        // builds it again, which re-runs the dictionary list switch.
        List<DrawerItem> softwareEntries = buildSoftwareEntries(state);

        // with exactly two software entries, help is placed between them
        if (softwareEntries.size() == 2) {
            // Example: entries [A, B] give B, help, A, acknowledgements, rate-app. This branch
            // never adds the brand web entry.
            return info
                    .addChild(softwareEntries.get(1))
                    .addChild(new DrawerItem(Screen.INFO_HELP, null, activity.getString(R.string.help)))
                    .addChild(softwareEntries.get(0))
                    .addChild(new DrawerItem(Screen.INFO_ACKNOWLEDGEMENTS, null, ResourceUtils.getStringValue("drawer_acknowledgements")))
                    .addChild(new DrawerItem(Screen.INFO_RATE_APP, null, activity.getString(R.string.rate_this_app)))
                    ;
        } else {
            return super.addInfoEntries(state, info);
        }
    }

    @Override
    protected final boolean showManageEntry() {
        return LaunchApplication.isFullMode();
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> fixedItems() {
        ArrayList<DrawerItem> list = new ArrayList<>();

        // The upgrade entry appears only in demo mode.
        if (LaunchApplication.isDemoMode()) {
            list.add(new DrawerItem(Screen.INFO_OALD8_UPGRADE, R.drawable.drawer_info_exclamation, ResourceUtils.getStringValue("drawer_oald8_upgrade")));
        }

        if (StoreType.current.equals(StoreType.GOOGLE)) {
            // The more-apps entry is given an icon but no title text.
            list.add(new DrawerItem(Screen.MORE_APPS, R.drawable.drawer_info_more_apps, null));
        }

        return list;
    }
}
