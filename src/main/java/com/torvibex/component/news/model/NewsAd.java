package com.torvibex.component.news.model;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

/** An advertisement banner: its images (by variant name, null for the default one) and where a click leads. */
public final class NewsAd {

    public static final class Banner {
        private final byte[] data;

        public Banner(byte[] data) {
            this.data = data;
        }

        public final byte[] getData() {
            return data;
        }
    }

    private final long id;
    private final URL clickUrl;
    private final HashMap<String, Banner> banners = new HashMap<String, Banner>();

    public NewsAd(long id, URL clickUrl) {
        this.id = id;
        this.clickUrl = clickUrl;
    }

    public final long getId() {
        return id;
    }

    public final URL getClickUrl() {
        return clickUrl;
    }

    public final void putBanner(String variant, byte[] data) {
        banners.put(variant, new Banner(data));
    }

    public final Banner loadBanner(String variant) {
        Banner banner = banners.get(variant);
        return banner != null || variant == null ? banner : banners.get(null);
    }

    public final boolean sameContent(NewsAd other) {
        if (banners.size() != other.banners.size() || (clickUrl == null ? other.clickUrl != null
                : other.clickUrl == null || !clickUrl.toString().equals(other.clickUrl.toString()))) {
            return false;
        }
        for (String variant : banners.keySet()) {
            Banner theirs = other.banners.get(variant);
            if (theirs == null || !Arrays.equals(banners.get(variant).data, theirs.data)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof NewsAd && ((NewsAd) o).id == id;
    }

    @Override
    public final int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
