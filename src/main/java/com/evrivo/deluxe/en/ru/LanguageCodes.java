package com.evrivo.deluxe.en.ru;

import com.evrivo.deluxe.en.ru.util.DictionaryUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class LanguageCodes {
    private LanguageCodes() {
    }

    /** The engine's packed language of a list as a Language id. */
    public static int toCode(int engineLanguage) {
        return DictionaryUtils.swapBytes(engineLanguage);
    }

    /** Writes data the engine produced to a temporary file, to look at while debugging. */
    public static final class DebugDump {
        private DebugDump() {
        }

        public static void dumpBytesToTmp(byte[] data, String suffix) {
            FileOutputStream out = null;
            try {
                File file = File.createTempFile("dump", suffix);
                out = new FileOutputStream(file);
                out.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                com.evrivo.deluxe.en.ru.DictionaryUtils.closeQuietly(out);
            }
        }
    }
}
