/*
 * Builds the texts for support mail and the about screen, and sends the mail. getDeviceInfo
 * gathers OS, device, package, storage, screen and engine data into lines shaped "label: value;".
 * sendSupportMail packs a subject and body into a mailto intent. getAboutText joins product names
 * from ProductCatalog or BrandSpecs with the app version name.
 */
package com.evrivo.deluxe.en.ru.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import com.torvibex.dictionary.AboutActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.branding.PonsPictureBranding;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.jni.engine.Native;

import java.text.DecimalFormat;

public final class SupportUtils {

    /**
     * The cast makes the multiplication run in double, so large block counts cannot overflow int;
     * e.g. 2,000,000 blocks of 4096 bytes give 8,192,000,000 bytes, which divided by 1,073,741,824
     * is about 7.63.
     */
    private static double getAvailableGb(final StatFs statFs) {
        return (double) statFs.getAvailableBlocks() * statFs.getBlockSize()
                / (1024 * 1024 * 1024);
    }

    /**
     * Starts with a newline and a title line. If the package info cannot be read, the exception is
     * printed and the text built so far is returned, which ends after the device model line.
     */
    public static String getDeviceInfo(final Context context) {
        final StringBuilder builder = new StringBuilder();
        try {
            builder.append('\n');
            builder.append(context.getString(R.string.device_information_mail_title)).append("\n");
            builder.append(context.getString(R.string.android_version_mail_text)).append(": ")
                    .append(Build.VERSION.RELEASE).append(";\n");
            builder.append(context.getString(R.string.support_mail_text_device_model)).append(": ")
                    .append(Build.MANUFACTURER).append(" ")
                    .append(Build.MODEL).append(";\n");

            appendInfoLine(context, builder, R.string.support_mail_text_dictionary_version,
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);

            builder.append(context.getString(R.string.support_mail_text_package_name)).append(": ")
                    .append(context.getPackageName()).append(";\n");

            // At most two decimals, with trailing zeros dropped: 7.6294 becomes "7.63" and 2.0
            // becomes "2".
            final DecimalFormat decimalFormat = new DecimalFormat("#.##");
            // External free space is measured only while storage is mounted; otherwise the "not
            // mounted" text is written in its place.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                final StatFs externalStorageFs =
                        new StatFs(Environment.getExternalStorageDirectory().getPath());
                builder.append(context.getString(R.string.support_mail_text_external_space))
                        .append(": ")
                        .append(decimalFormat.format(getAvailableGb(externalStorageFs)))
                        .append(" Gb;\n");
            } else {
                builder.append(context.getString(R.string.support_mail_text_external_space))
                        .append(": ")
                        .append(context.getString(R.string.support_mail_text_card_not_mounted))
                        .append(";\n");
            }

            final StatFs internalStorageFs = new StatFs(Environment.getDataDirectory().getPath());
            builder.append(context.getString(R.string.support_mail_text_internal_space)).append(": ")
                    .append(decimalFormat.format(getAvailableGb(internalStorageFs)))
                    .append(" Gb;\n");

            // Height is written before width, e.g. "1920x1080".
            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            builder.append(context.getString(R.string.support_mail_text_screen_resolution))
                    .append(": ").append(displayMetrics.heightPixels).append("x")
                    .append(displayMetrics.widthPixels).append(";\n");
            // The engine version reported by native code is formatted as an integer after the
            // engine name.
            builder.append(context.getString(R.string.support_mail_text_search_engine))
                    .append(": ").append(String.format("Slovoed\u2122 %d",
                            Native.getEngineVersion())).append(";\n");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * With a single product or PonsPictureBranding, the text is the active product's name plus the
     * version. Otherwise it is the catalog's about subtitle and the version, plus the current
     * product's name when currentDict is non-null. currentDict itself is only tested for null.
     */
    public static String getAboutText(Context context, @Nullable Dictionary2 currentDict) {
        if (ProductCatalog.getInstance().hasSingleProduct()
                || BrandSpecs.getInstance() instanceof PonsPictureBranding) {
            return BrandSpecs.getInstance().getActiveProduct().localizeText(" ", true)
                    + ", " + getAppVersionName(context);
        } else {
            return ProductCatalog.getInstance().getAboutSubtitle() + ", " +
                    getAppVersionName(context) +
                    (null == currentDict ? "" : (", " + LaunchApplication.getCurrentProduct().localizeText(" ", true)));
        }
    }

    /**
     * Uri.encode percent-encodes the subject and body, so spaces, ampersands and newlines survive
     * inside the mailto query. ACTION_SENDTO with mailto data targets mail apps.
     */
    public static void sendSupportMail(final Context context, final String mailRecipient,
                                       final String subject, final String body) {
        final Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
        mailIntent.setData(Uri.parse("mailto:" + mailRecipient + "?"
                + "subject=" + Uri.encode(subject)
                + "&body=" + Uri.encode(body)));
        context.startActivity(mailIntent);
    }

    /**
     * True only for the words and about screens.
     */
    public static boolean isWordsOrAboutActivity(Activity activity) {
        return activity instanceof WordsActivity || activity instanceof AboutActivity;
    }

    /**
     * Unlike getDeviceInfo, a failed lookup here is rethrown as a RuntimeException.
     */
    private static String getAppVersionName(final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Can't receive own app version name", e);
        }
    }

    /**
     * Appends one "label: value;" line and returns the same builder so calls can be chained.
     */
    private static StringBuilder appendInfoLine(final Context context,
                                                final StringBuilder builder, final int resId,
                                                final String value) {
        return builder.append(context.getString(resId))
                .append(": ").append(value).append(";\n");
    }
}
