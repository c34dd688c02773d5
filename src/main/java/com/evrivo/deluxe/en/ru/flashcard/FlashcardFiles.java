/*
 * Reads and writes gzip-compressed JSON card stores under the app's internal files directory, and
 * writes export files. Loads run on the caller's thread and fall back to an empty JSONObject when
 * the file is missing or its text raises JSONException. Saves are queued on one background thread,
 * so writes happen one at a time in submission order, and SaveCardsRunnable broadcasts
 * invalidateAction after each successful write. Loads and saves both locate their file through
 * cardsFilePath, which creates the flashcards folder on demand.
 */
package com.evrivo.deluxe.en.ru.flashcard;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.util.TextFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class FlashcardFiles {
    /**
     * Action of the broadcast sent after each successful save, built from the package name.
     */
    public static final String invalidateAction =
            LaunchApplication.getInstance().getPackageName() + ".INVALIDATE_FLASHCARDS";

    /**
     * A single worker thread, so queued saves run one after another in the order saveCards
     * submitted them.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Returns the written export file, or null when json is null or writing fails; the export
     * folder is created even when json is null.
     */
    public static File exportToFile(JSONObject json) {
        File internalStorage = LaunchApplication.getInstance().getFilesDir();

        File exportDir = new File(internalStorage, "export");
        if (!exportDir.isDirectory()) {
            exportDir.mkdir();
        }

        File exportFile = null;
        if (json != null) {
            // The current product's title is sanitized into the file name, so exports for the same
            // product overwrite the same file, since FileOutputStream truncates it.
            String productTitle = LaunchApplication.getCurrentProduct().localize(" ");
            exportFile = new File(exportDir, buildFileName(productTitle));

            GZIPOutputStream writer = null;
            try {
                writer = new GZIPOutputStream(new FileOutputStream(exportFile));
                // getBytes uses the platform default charset.
                writer.write(json.toString().getBytes());
            } catch (IOException e) {
                e.printStackTrace();
                exportFile = null;
            } finally {
                if (null != writer) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return exportFile;
    }

    /**
     * Strips escaped angle brackets, slashes and the literal text NULL, and turns spaces into
     * underscores; for example "Deluxe EN/RU" becomes flashcards_Deluxe_ENRU.bin.
     */
    private static String buildFileName(String name) {
        HashMap<String, String> replaceMap = new HashMap<>();
        replaceMap.put("&lt;", "");
        replaceMap.put("&gt;", "");
        replaceMap.put("/", "");
        replaceMap.put("NULL", "");
        replaceMap.put(" ", "_");

        for (Map.Entry<String, String> replaceItem : replaceMap.entrySet()) {
            name = name.replace(replaceItem.getKey(), replaceItem.getValue());
        }
        return "flashcards_" + name + ".bin";
    }

    /**
     * Reads the store for the product and state synchronously; a missing file or text that fails
     * to parse as JSON yields a new empty JSONObject instead of an error.
     */
    public static JSONObject loadCards(Dictionary2 product, int cardState) {
        JSONObject result = null;

        final String filePath = cardsFilePath(product, cardState);
        File file = new File(filePath);
        if (!file.exists()) {
            result = new JSONObject();
        } else {
            String fileContent = TextFiles.readTextFileGunZip(file);

            try {
                result = new JSONObject(fileContent);
            } catch (JSONException e) {
                e.printStackTrace();
                result = new JSONObject();
            }
        }

        return result;
    }

    /**
     * Returns at once and the file is written later on the executor thread; storage is serialized
     * only when that task runs, so changes made to it before then end up in the file.
     */
    public static void saveCards(JSONObject storage, Dictionary2 product, int cardState) {
        final String filePath = cardsFilePath(product, cardState);
        executor.execute(new SaveCardsRunnable(storage, filePath));
    }

    /**
     * Returns the path of the cards file for the given product and card state.
     */
    private static String cardsFilePath(Dictionary2 product, int cardState) {
        final File internalStorage = LaunchApplication.getInstance().getFilesDir();
        final File cardsFolder = new File(internalStorage, "flashcards");
        if (!cardsFolder.isDirectory()) {
            cardsFolder.mkdir();
        }
        // For example, product code 7 with UNAVAILABLE gives unavailable_cards_product_7.json, and
        // any other state gives cards_product_7.json.
        String fileName = "cards_product_" + product.code + ".json";
        if (cardState == CardState.UNAVAILABLE) {
            fileName = "unavailable_" + fileName;
        }
        return new File(cardsFolder, fileName).getAbsolutePath();
    }
}
