/*
 * Static helpers that turn resource names into ids through Resources.getIdentifier, and load
 * strings, colors, drawables and bitmaps. Most lookups run against the LaunchApplication
 * singleton's package, so that instance must exist first. getIdentifier returns 0 for unknown
 * names: getStringOrDefault and getFlagResourceId check for that, while the other methods pass the
 * 0 on. View ids for platforms older than API 17 come from a shared atomic counter.
 */
package com.evrivo.deluxe.en.ru.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Language;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.R;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

public final class ResourceUtils {

    /**
     * Next view id handed out before API 17, shared by all threads.
     */
    private static final AtomicInteger nextViewId = new AtomicInteger(1);

    /**
     * From API 17 the platform generator is used. Otherwise a compare-and-set loop reads the
     * counter, computes its successor with a wrap above 0xFFFFFF back to 1, and retries if another
     * thread moved the counter in between. For example, a counter of 0xFFFFFF returns 0xFFFFFF and
     * leaves 1 for the next call, so values stay in 1..0xFFFFFF.
     */
    public static int generateViewId() {
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            result = View.generateViewId();
        } else {
            int newValue;
            do {
                result = nextViewId.get();
                newValue = result + 1;
                if (newValue > 0xffffff) {
                    newValue = 1;
                }
            } while (!nextViewId.compareAndSet(result, newValue));
        }
        return result;
    }

    /**
     * resolveRefs is true, so a chain of references is followed and the id of the final resource
     * is returned.
     */
    public static int resolveResourceId(final Context context, final int resId) {
        final TypedValue outValue = new TypedValue();
        context.getResources().getValue(resId, outValue, true);
        return outValue.resourceId;
    }

    /**
     * Looks up a string named "lang_" plus the name, e.g. "en" gives "lang_en"; the result is 0 if
     * no such string exists.
     */
    public static int getLangStringId(final Resources resources, final String name) {
        return resources.getIdentifier("lang_" + name, "string",
                LaunchApplication.getInstance().getPackageName());
    }

    public static int getIdResourceId(final String name) {
        return getResourceId(name, "id");
    }

    /**
     * Returns null when decoding yields no bitmap or throws a RuntimeException; that exception is
     * printed with the resource id attached. The raw stream is closed on every path.
     */
    public static BitmapDrawable loadBitmapDrawable(final Resources res,
                                                    final int resId) {
        InputStream openRawResource = null;

        BitmapDrawable bitmapDrawable = null;

        try {
            openRawResource = res.openRawResource(resId);
            final Bitmap bitmap = BitmapFactory.decodeStream(openRawResource);
            if (null != bitmap) {
                bitmapDrawable = new BitmapDrawable(res, bitmap);
            }
        } catch (RuntimeException exception) {
            new RuntimeException("Can't decode bitmap '" + resId + "'",
                    exception).printStackTrace();
        } finally {
            DictionaryUtils.closeQuietly(openRawResource);
        }

        return bitmapDrawable;
    }

    /**
     * Falls back to defaultValue when no "lang_" string exists for n.
     */
    public static CharSequence getStringOrDefault(final String n,
                                                  final String defaultValue) {
        final Context context = LaunchApplication.getInstance().getApplicationContext();
        final Resources resources = context.getResources();
        final int langStringId = getLangStringId(resources, n);
        return langStringId != 0 ? context.getString(langStringId) : defaultValue;
    }

    public static String getString2(final int resId) {
        return LaunchApplication.getInstance().getString(resId);
    }

    /**
     * An unknown name gives id 0, for which getString throws Resources.NotFoundException.
     */
    public static String getFormattedString(final String name,
                                                     final Object... formatArgs) {
        final Context context = LaunchApplication.getInstance();
        final int resourceId = getResourceId(name, "string");
        return context.getString(resourceId, formatArgs);
    }

    public static String getMoreFromBrandString(final Object... formatArgs) {
        return LaunchApplication.getInstance().getString(R.string.more_from_brand, formatArgs);
    }

    /**
     * The flag goes through DictionaryUtils.swapBytes to give a language code, and that Language's
     * code is used as the drawable name. A missing drawable throws IllegalArgumentException rather
     * than returning 0.
     */
    public static int getFlagResourceId(final Resources resources, final int flag) {
        final String langIso = Language.fromCode(com.evrivo.deluxe.en.ru.util.DictionaryUtils.swapBytes(flag)).code;
        final int id = resources.getIdentifier(langIso, "drawable",
                LaunchApplication.getInstance().getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("unknown flag");
        }
        return id;
    }

    public static int getLayoutId(final String sName) {
        return getResourceId(sName, "layout");
    }

    /**
     * Shared lookup by name and type within the app's own package; it returns 0 when nothing
     * matches.
     */
    private static int getResourceId(final String sName, final String defType) {
        final Context context = LaunchApplication.getInstance();
        return context.getResources().getIdentifier(sName, defType, context.getPackageName());
    }

    /**
     * Uses the Resources.getDrawable overload that takes no theme.
     */
    public static Drawable getDrawable2(final int resId) {
        return LaunchApplication.getInstance().getResources().getDrawable(resId);
    }

    /**
     * False when the orientation is undefined; isLandscape is false in that case too.
     */
    public static boolean isPortrait() {
        return LaunchApplication.getAppResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getColor2(int id) {
        return LaunchApplication.getInstance().getResources().getColor(id);
    }

    public static int getStringId(final String name) {
        return getResourceId(name, "string");
    }

    public static boolean isLandscape() {
        return LaunchApplication.getAppResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getColorId(final String resourceName) {
        return getResourceId(resourceName, "color");
    }

    public static int getDrawableId(final String resourceName) {
        return getResourceId(resourceName, "drawable");
    }

    /**
     * An unknown color name makes getColor receive 0 and throw Resources.NotFoundException.
     */
    public static int getColorValue(String name) {
        return LaunchApplication.getInstance().getResources().getColor(getResourceId(name, "color"));


    }

    /**
     * Возвращает идентификатор ресурса dimen по имени.
     */
    public static int getDimenId(final String resourceName) {
        return getResourceId(resourceName, "dimen");
    }

    /**
     * As with getColorValue, an unknown key leads to a lookup of id 0, which throws.
     */
    public static String getStringValue(final String uidKey) {

        return LaunchApplication.getInstance().getString(getResourceId(uidKey, "string"));

    }
}
