/*
 * Supplies the news component with app-specific settings. These are a PendingIntent that
 * relaunches the app from a notification, string parameters chosen by filter type, developer-mode
 * and enabled flags, and standalone or container mode depending on the product catalog. The
 * constructor's context is stored in a static field, so the most recently built instance's context
 * is the one every instance uses.
 */
package com.evrivo.deluxe.en.ru;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torvibex.component.news.AdType;
import com.torvibex.component.news.NewsConfigProvider;
import com.torvibex.component.news.NewsMode;
import com.evrivo.core.StoreType;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

public final class NewsNotificationProvider implements NewsConfigProvider {

    /**
     * Static, so constructing a new provider replaces the context seen by all existing instances.
     */
    private static Context appContext;

    public NewsNotificationProvider(Context context) {
        appContext = context;
    }

    @Override
    public final PendingIntent createNotificationIntent(AdType type, Bundle extras) {
        // The app's own launch intent starts a fresh task that clears the existing one. It carries
        // a from-notification marker, the ad type, and all caller extras.
        Intent launchIntent = appContext.getPackageManager()
                .getLaunchIntentForPackage(appContext.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("ads_from_notification", true)
                .putExtra("ads_type", type)
                .putExtras(extras);
        // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent is
        // reused and its extras are replaced by this intent's.
        return PendingIntent.getActivity(appContext, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public final String getParameter(int filterType) {
        // filterType is 1-based, so filterType 1 reads index 0 of the newsTypeMap table.
        switch (NewsProviderSwitchMap.newsTypeMap[filterType - 1]) {
            case 1:
                // Returns "samsung" only when the store-type table maps the current store to 2,
                // and null for any other store.
                switch (NewsProviderSwitchMap.storeTypeMap[StoreType.current.ordinal()]) {
                    case 2:
                        return "samsung";
                    default:
                        return null;
                }

            case 2:
                return appContext.getString(R.string.news_banner_notification);

            case 3:
                // Language code of the configuration's locale, for example "en".
                String lang = appContext.getResources().getConfiguration().locale.getLanguage();
                return lang;

            case 4:
                if (ProductCatalog.getInstance().hasSingleProduct()) {
                    // With a single product, the first product's code is returned. Otherwise the
                    // catalog's own id is returned.
                    return ((Dictionary2) ProductCatalog.getInstance().getProductList().get(0)).code;
                }
                return ProductCatalog.getInstance().getId();

            default:
                return null;
        }
    }

    @Override
    public final boolean isDevelMode() {
        // Reads KEY_NEWS_DEVEL from the private "TEST_MODE_PREFS" preferences and gives false when
        // it was never set.
        return appContext.getSharedPreferences("TEST_MODE_PREFS", Context.MODE_PRIVATE)
                .getBoolean("KEY_NEWS_DEVEL", false);
    }

    @Override
    public final boolean isNewsEnabled() {
        return SettingsActivity.isNewsEnabled();
    }

    @Override
    public final String getVersionCode() {
        return "0";
    }

    @Override
    public final NewsMode getMode() {
        // Standalone mode when the catalog reports a single product, container mode otherwise.
        return ProductCatalog.getInstance().hasSingleProduct()
                ? NewsMode.STANDALONE_MODE
                : NewsMode.CONTAINER_MODE;
    }

    @Override
    public final String getPrcs() {
        return NewsTargeting.getPrcs();
    }

    @Override
    public final Context getContext() {
        return appContext;
    }
}
