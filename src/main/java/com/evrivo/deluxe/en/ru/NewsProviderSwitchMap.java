package com.evrivo.deluxe.en.ru;

import com.torvibex.component.news.NewsConfigProvider;
import com.evrivo.core.StoreType;

final class NewsProviderSwitchMap {
    static final int[] newsTypeMap = new int[4];
    static final int[] storeTypeMap = new int[StoreType.values().length];

    static {
        newsTypeMap[NewsConfigProvider.PARAM_STORE - 1] = 1;
        newsTypeMap[NewsConfigProvider.PARAM_NOTIFICATION_TEXT - 1] = 2;
        newsTypeMap[NewsConfigProvider.PARAM_LANGUAGE - 1] = 3;
        newsTypeMap[NewsConfigProvider.PARAM_PRODUCT - 1] = 4;

        storeTypeMap[StoreType.GOOGLE.ordinal()] = 1;
        storeTypeMap[StoreType.SAMSUNG.ordinal()] = 2;
    }
}
