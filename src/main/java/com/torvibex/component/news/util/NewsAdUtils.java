package com.torvibex.component.news.util;

import com.torvibex.component.news.model.NewsAd;

public final class NewsAdUtils {
    private NewsAdUtils() {
    }

    /** True when the same ad (same id) came with other banners or another click address. */
    public static boolean hasChanged(NewsAd ad, NewsAd previous) {
        return previous == null || !ad.sameContent(previous);
    }
}
