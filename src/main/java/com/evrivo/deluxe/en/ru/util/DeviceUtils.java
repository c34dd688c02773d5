package com.evrivo.deluxe.en.ru.util;

import android.content.Context;
import android.os.Build;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;

/** Work-arounds for device quirks. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The WebView before KitKat has no glyph for the three-per-em space (U+2004). */
    public static boolean needsSpecialHandling() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    /** Makes the action bar show the overflow menu on devices with a hardware menu key. */
    public static void disablePermanentMenuKey(Context context) {
        try {
            ViewConfiguration config = ViewConfiguration.get(context);
            Field field = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            field.setAccessible(true);
            field.setBoolean(config, false);
        } catch (Exception e) {
            // the field is gone on this version: nothing to change
        }
    }
}
