package com.evrivo.deluxe.en.ru;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;

import com.torvibex.ActionBarActivity;
import com.torvibex.component.http_downloader.StorageUtils;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationActivity;
import com.evrivo.core.ProductType;
import com.evrivo.core.StoreType;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.util.AppUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class DictionaryUtils {

    private DictionaryUtils() {
    }

    public static void startBuy(ActionBarActivity activity, Dictionary2 product) {
        ProductOpener.openProduct(activity, product);
    }

    public static void restorePurchases(ActionBarActivity activity, boolean silent, RestoreListener listener) {
        Account[] accounts = null;
        if (StoreType.current == StoreType.GOOGLE) {
            accounts = AppUtils.getGoogleAccounts(LaunchApplication.getInstance());
            if (accounts == null || accounts.length == 0) {
                Dialogs.showMessage(activity, activity.getString(R.string.restore_purchasing_no_account));
                return;
            }
            if (!AppUtils.isNetworkConnected(activity)) {
                Dialogs.showMessage(activity, activity.getString(R.string.restore_purchasing_no_network_connection));
                return;
            }
        }
        RestoreManager.getInstance().restoreFromActivityWithCallback(activity, accounts, silent, listener);
    }

    public static String getRestorePurchasesLabel(Context context) {
        return context.getString(ProductCatalog.getInstance().hasSingleProduct()
                ? R.string.drawer_restore_one_purchase : R.string.drawer_restore_purchases);
    }

    public static boolean checkNetworkForDownload(Activity activity) {
        if (AppUtils.isNetworkConnected(activity)) {
            return true;
        }
        Dialogs.showMessage(activity, activity.getString(R.string.cant_start_download_network_unavailable));
        return false;
    }

    public static boolean checkNotDownloading(Activity activity, List<ContentItem> items) {
        if (!BaseDownloadManager.isDownloading(items)) {
            return true;
        }
        Dialogs.showMessage(activity, activity.getString(R.string.cant_open_dictionary_active_downloading));
        return false;
    }

    public static void showInsufficientSpace(Activity activity) {
        Dialogs.showMessage(activity, activity.getString(R.string.cant_download_base_ext_storage_insufficient_space));
    }

    public static boolean downloadAndVerify(Activity activity, StorageLocation location, ContentItem item) {
        boolean hasSpace = StorageUtils.hasEnoughSpace(new File(location.path), item.getMissingBytes(location));
        if (!hasSpace) {
            showInsufficientSpace(activity);
        }
        return hasSpace;
    }

    // an update in progress needs the last base first; a missing or cut file must be downloaded again
    public static boolean verifyDictionaryFile(ContentItem item, DownloadTarget target, Runnable onNeedLastBase, Runnable onBroken) {
        if (target != null && target.type == DownloadMode.UPDATE) {
            if (onNeedLastBase != null) onNeedLastBase.run();
            return false;
        }
        File file = target == null ? null : new File(target.path);
        if (file == null || !file.isFile() || (item.getSize() > 0 && file.length() < item.getSize())) {
            if (onBroken != null) onBroken.run();
            return false;
        }
        return true;
    }

    public static boolean isCurrentDictionaryDownloaded() {
        Dictionary2 product = LaunchApplication.getCurrentProduct();
        return product != null && DictionarySwitcher.requiresDownload(product);
    }

    public static boolean isCurrentDictionaryReady() {
        return isCurrentDictionaryDownloaded() && !LaunchApplication.isUpgradeNeeded();
    }

    public static boolean isReadyForUse() {
        return ProductType.current().isDictionaryAvailable();
    }

    public static Bundle createItemBundle(WordItem item) {
        return createItemBundle(item, new Bundle());
    }

    public static Bundle createItemBundle(WordItem item, Bundle extras) {
        Bundle bundle = extras == null ? new Bundle() : extras;
        bundle.putSerializable("item", item);
        return bundle;
    }

    public static Bundle createItemsBundle(LinkedList<WordItem> items) {
        Bundle bundle = createItemBundle(items.getFirst());
        bundle.putSerializable("items", items);
        return bundle;
    }

    public static Intent createArticleIntent(int articleId, Bundle extras) {
        Intent intent = new Intent(LaunchApplication.getInstance(), TranslationActivity.class);
        if (extras != null) intent.putExtras(extras);
        return intent.putExtra("article_id", articleId);
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void startTranslation(Activity activity, Bundle bundle) {
        activity.startActivity(new Intent(activity, TranslationActivity.class).putExtras(bundle));
    }

    public static void openItem(Activity activity, WordItem item) {
        startTranslation(activity, createItemBundle(item));
    }

    public static void openItem(Activity activity, Bundle bundle) {
        startTranslation(activity, bundle);
    }

    public static void openItemWithTitle(Activity activity, WordItem item, String title) {
        Bundle flags = new Bundle();
        flags.putString("flag_title", title);
        Bundle bundle = new Bundle();
        bundle.putBundle("flags", flags);
        startTranslation(activity, createItemBundle(item, bundle));
    }

    public static float getDefaultScale() {
        return LaunchApplication.getInstance().getResources().getConfiguration().fontScale;
    }

    public static float getDensityScale(boolean scaled) {
        android.util.DisplayMetrics metrics = LaunchApplication.getInstance().getResources().getDisplayMetrics();
        return scaled ? metrics.scaledDensity : metrics.density;
    }

    public static Drawable createStateDrawable(Context context, int color) {
        StateListDrawable drawable = new StateListDrawable();
        ColorDrawable highlight = new ColorDrawable(AppUtils.getHighlightColor(context));
        drawable.addState(new int[]{android.R.attr.state_pressed}, highlight);
        drawable.addState(new int[]{android.R.attr.state_selected}, highlight);
        drawable.addState(new int[0], new ColorDrawable(color));
        return drawable;
    }

    public static Drawable createStateDrawableForStyle(Context context, int color, SelectorStyle style) {
        StateListDrawable drawable = new StateListDrawable();
        ColorDrawable highlight = new ColorDrawable(AppUtils.getHighlightColor(context));
        drawable.addState(new int[]{android.R.attr.state_pressed}, highlight);
        if (style == SelectorStyle.CHILD_ITEM) {
            drawable.addState(new int[]{android.R.attr.state_activated}, highlight);
            drawable.addState(new int[]{android.R.attr.state_checked}, highlight);
        }
        drawable.addState(new int[0], new ColorDrawable(color));
        return drawable;
    }

    @SafeVarargs
    public static <P> AsyncTask<P, ?, ?> executeParallel(AsyncTask<P, ?, ?> task, P... params) {
        return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @SafeVarargs
    public static <P> AsyncTask<P, ?, ?> executeSerial(AsyncTask<P, ?, ?> task, P... params) {
        return task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) cursor.close();
    }

    public static <T> List<T> emptyList() {
        return Collections.emptyList();
    }

    public static boolean isXmlOrSvg(byte[] data) {
        if (data == null) return false;
        int i = 0;
        if (data.length >= 3 && (data[0] & 0xFF) == 0xEF && (data[1] & 0xFF) == 0xBB && (data[2] & 0xFF) == 0xBF) i = 3;
        while (i < data.length && Character.isWhitespace(data[i])) i++;
        if (i >= data.length || data[i] != '<') return false;
        String head = new String(data, i, Math.min(256, data.length - i)).toLowerCase();
        return head.startsWith("<?xml") || head.startsWith("<svg") || head.startsWith("<!doctype svg");
    }

    public static Class<?> loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static LinkedList<Integer> getIntConstants(Class<?> cls) {
        LinkedList<Integer> result = new LinkedList<Integer>();
        for (Field field : cls.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) && Modifier.isFinal(mod) && field.getType() == int.class) {
                try {
                    field.setAccessible(true);
                    result.add(field.getInt(null));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return result;
    }
}
