package com.evrivo.deluxe.en.ru.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Reads and writes UTF-8 text files, plain or gzipped. */
public final class TextFiles {

    private TextFiles() {
    }

    /** @return false if the file could not be written */
    public static boolean writeTextFile(String text, String path) {
        try {
            write(text, new FileOutputStream(path));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** @return false if the file could not be written */
    public static boolean writeTextFileGZip(String text, String path) {
        try {
            write(text, new GZIPOutputStream(new FileOutputStream(path)));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** @return the text, or "" if the file can't be read */
    public static String readTextFileGunZip(File file) {
        try {
            InputStream is = new GZIPInputStream(new FileInputStream(file));
            try {
                return StreamUtils.readLines(true, is);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static void write(String text, OutputStream os) throws IOException {
        try {
            os.write(text.getBytes("UTF-8"));
        } finally {
            os.close();
        }
    }
}
