package com.torvibex.dictionary.info;

import android.content.Context;
import android.content.Intent;

/** Another installed dictionary app that takes words to look up (the intent its DeepLinkHandler handles). */
public final class ProductInfo {
    private final Context context;
    private final String packageName;

    ProductInfo(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public final String getPackageName() {
        return packageName;
    }

    /** Opens the word in that app. */
    public final void send(String word) {
        context.startActivity(new Intent(packageName).setPackage(packageName)
                .putExtra("dict", new String[] { word, "" })
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
