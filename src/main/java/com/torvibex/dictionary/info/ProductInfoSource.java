package com.torvibex.dictionary.info;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/** The installed dictionary apps that take words to look up. */
public final class ProductInfoSource {
    private final Context context;

    public ProductInfoSource(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context");
        }
        this.context = context.getApplicationContext();
    }

    public final List<ProductInfo> getAll() {
        PackageManager pm = context.getPackageManager();
        List<ProductInfo> result = new ArrayList<ProductInfo>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            Intent intent = new Intent(info.packageName).setPackage(info.packageName);
            if (!info.packageName.equals(context.getPackageName()) && !pm.queryIntentActivities(intent, 0).isEmpty()) {
                result.add(new ProductInfo(context, info.packageName));
            }
        }
        return result;
    }
}
