package com.torvibex.component.http_downloader;

import java.io.File;

public final class StorageUtils {
    private StorageUtils() {
    }

    private static File existing(File path) {
        File dir = path;
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        return dir;
    }

    public static long getFreeSpace(File path) {
        File dir = existing(path);
        return dir == null ? 0 : dir.getUsableSpace();
    }

    public static long getTotalSpace(File path) {
        File dir = existing(path);
        return dir == null ? 0 : dir.getTotalSpace();
    }

    public static boolean hasEnoughSpace(File path, long bytes) {
        return getFreeSpace(path) >= bytes;
    }
}
