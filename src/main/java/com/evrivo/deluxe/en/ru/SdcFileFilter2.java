/*
 * Accepts file names that end in .sdc, matched case-sensitively; neither the directory nor the
 * owner is consulted.
 */
package com.evrivo.deluxe.en.ru;

import java.io.File;
import java.io.FilenameFilter;

final class SdcFileFilter2 implements FilenameFilter {
    final BaseDownloadManager owner;

    SdcFileFilter2(BaseDownloadManager owner) {
        this.owner = owner;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        return filename.endsWith(".sdc");
    }
}
