/*
 * Filename filter for cleanup that accepts names ending in .sdc or .wlc, whatever the directory,
 * with case-sensitive matching.
 */
package com.evrivo.deluxe.en.ru;

import java.io.File;
import java.io.FilenameFilter;

final class DictionaryFileFilter implements FilenameFilter {
    final CleanupTask task;

    DictionaryFileFilter(CleanupTask cleanupTask) {
        task = cleanupTask;
    }
    @Override
    public final boolean accept(File dir, String name) {
        return name.endsWith(".sdc") || name.endsWith(".wlc");
    }
}
