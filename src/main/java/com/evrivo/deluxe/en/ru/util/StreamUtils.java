/*
 * Stream helpers: one reads a whole UTF-8 text stream into a String, the other copies all bytes
 * from one stream to another.
 */
package com.evrivo.deluxe.en.ru.util;

import com.evrivo.deluxe.en.ru.DictionaryUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public final class StreamUtils {

    /**
     * readLine strips line terminators. With addNewLines a "\n" goes before every line, the first
     * included, so "a\nb" yields "\na\nb"; without it the result is "ab". The reader, and the
     * input stream with it, is closed quietly even on failure.
     */
    public static String readLines(final boolean addNewLines, final InputStream inputStream) throws IOException {
        final StringBuilder inputStringBuilder = new StringBuilder();
        final BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        try {
            String line = br.readLine();
            while (line != null) {
                if (addNewLines) {
                    inputStringBuilder.append("\n");
                }
                inputStringBuilder.append(line);
                line = br.readLine();
            }
        } finally {
            DictionaryUtils.closeQuietly(br);
        }
        return inputStringBuilder.toString();
    }


    /**
     * Copies in 8 KiB chunks until read returns -1, then flushes; neither stream is closed.
     */
    public static void copyStream(final InputStream is, final OutputStream os) throws IOException {
        final byte[] buffer = new byte[8 * 1024];
        int c;
        while ((c = is.read(buffer)) != -1) {
            os.write(buffer, 0, c);
        }
        os.flush();
    }
}
