/*
 * File name filter that accepts names ending in ".sdc", matching case exactly and ignoring the
 * directory argument.
 */
package com.evrivo.deluxe.en.ru;

import java.io.File;
import java.io.FilenameFilter;

final class SdcFileFilter implements FilenameFilter {
    final BaseDownloadManager owner;

    SdcFileFilter(BaseDownloadManager owner) {
        this.owner = owner;
    }

    @Override
    public final boolean accept(File file, String name) {
        return name.endsWith(".sdc");
    }
}
