package com.evrivo.deluxe.en.ru.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/** Files bundled in the APK's assets. */
public final class AssetUtils {

    private AssetUtils() {
    }

    /** @return the names of the assets in the folder, or none if it can't be listed */
    public static String[] listAssets(Context context, String folder) {
        try {
            String[] names = context.getAssets().list(folder);
            return names != null ? names : new String[0];
        } catch (IOException e) {
            e.printStackTrace();
            return new String[0];
        }
    }

    /**
     * @param folder the assets folder ("" for the root)
     * @return the asset path of the file ("name" or "folder/name"), or null if the folder holds no such file
     */
    public static String findAssetFile(Context context, String folder, String fileName) {
        String dir = folder == null ? "" : folder;
        return Arrays.asList(listAssets(context, dir)).contains(fileName)
                ? (TextUtils.isEmpty(dir) ? fileName : dir + File.separator + fileName) : null;
    }

    /** Copies the asset to the file. @return whether it was copied */
    public static Boolean copyAsset(Context context, String assetPath, File target) {
        try {
            InputStream is = context.getAssets().open(assetPath);
            try {
                OutputStream os = new FileOutputStream(target);
                try {
                    StreamUtils.copyStream(is, os);
                } finally {
                    os.close();
                }
            } finally {
                is.close();
            }
            return Boolean.TRUE;
        } catch (IOException e) {
            e.printStackTrace();
            target.delete();
            return Boolean.FALSE;
        }
    }
}
