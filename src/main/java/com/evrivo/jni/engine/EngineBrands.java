package com.evrivo.jni.engine;

import com.evrivo.deluxe.en.ru.R;
import com.torvibex.dictionary.LaunchApplication;

/** Brands a base can carry; the engine's getBrand() is an index into R.array.brand_names. */
public final class EngineBrands {
    /** Index of the publisher's own brand in R.array.brand_names. */
    public static final int PUBLISHER_BRAND_ID = 1;

    private EngineBrands() {
    }

    /** Brand id of each engine brand index. */
    public static int[] brandIds() {
        final int count = LaunchApplication.getInstance().getResources().getStringArray(R.array.brand_names).length;
        final int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            ids[i] = i;
        }
        return ids;
    }
}
