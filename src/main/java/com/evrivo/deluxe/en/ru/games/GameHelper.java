package com.evrivo.deluxe.en.ru.games;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class GameHelper {

    // Letters compare without their accents
    public static String stripAccents(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    public static Bitmap captureScreen(Activity activity) {
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    // Box blur, three passes of radius 2
    public static Bitmap blurBitmap(Bitmap source) {
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            blurLine(pixels, buffer, w, h, 1, w, 2);
            blurLine(buffer, pixels, h, w, w, 1, 2);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static void blurLine(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24; r += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF;
                    n++;
                }
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    public static JSONArray removeJsonItem(JSONArray array, int index) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            if (i != index)
                result.put(array.get(i));
        }
        return result;
    }

    // first: the indexes of correctly answered questions (games/historycorrect.json), second: that file
    public static Pair<JSONArray, File> loadSettingsWordsAndTopics(String gameName) {
        File file = new File(new File(LaunchApplication.getInstance().getFilesDir(), "games"), "historycorrect.json");
        JSONArray history = new JSONArray();
        if (file.exists()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    byte[] data = new byte[(int) file.length()];
                    int read = 0;
                    while (read < data.length) {
                        int n = in.read(data, read, data.length - read);
                        if (n < 0)
                            break;
                        read += n;
                    }
                    history = new JSONArray(new String(data, 0, read, "UTF-8"));
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new Pair<JSONArray, File>(history, file);
    }

    // Languages of the product that have a game base
    public static List<String> getLanguagesOrEmpty(Dictionary2 product) {
        if (product == null)
            return Collections.emptyList();
        List<String> result = new ArrayList<String>();
        for (String language : new String[] { product.langFrom, product.langTo }) {
            if (!result.contains(language) && Dictionary2.findGame(product, language) != null)
                result.add(language);
        }
        return result;
    }

    // Game languages of the product, limited to the languages of the given dictionary
    public static List<String> getAvailableLanguages(Dictionary2 product, Dictionary dictionary) {
        List<String> result = getLanguagesOrEmpty(product);
        if (dictionary == null || dictionary.getCurrentLanguagePair() == null)
            return result;
        List<String> filtered = new ArrayList<String>();
        for (String language : result) {
            if (language.equals(dictionary.getCurrentLanguagePair().getFirst().code)
                    || language.equals(dictionary.getCurrentLanguagePair().getSecond().code))
                filtered.add(language);
        }
        return filtered;
    }

    private static TextView cellText(View cell) {
        return (TextView) cell.findViewById(R.id.cell_text_view);
    }

    // Typed input goes into the answer cells left to right; a shorter input clears the last ones
    static void showTypedText(List<View> cells, CharSequence typed) {
        for (int i = 0; i < cells.size(); i++)
            cellText(cells.get(i)).setText(i < typed.length() ? String.valueOf(typed.charAt(i)).toUpperCase() : "");
    }

    // Puts the right letter into the first cell that is empty or wrong; returns that cell's index or -1
    static int revealNextLetter(List<View> cells, CharSequence answer) {
        for (int i = 0; i < cells.size() && i < answer.length(); i++) {
            String expected = String.valueOf(answer.charAt(i));
            if (!stripAccents(cellText(cells.get(i)).getText().toString()).equalsIgnoreCase(stripAccents(expected))) {
                cellText(cells.get(i)).setText(expected.toUpperCase());
                return i;
            }
        }
        return -1;
    }

    static String cellsText(List<View> cells) {
        StringBuilder text = new StringBuilder();
        for (View cell : cells)
            text.append(cellText(cell).getText());
        return text.toString();
    }

    static boolean isAnswerCorrect(List<View> cells, CharSequence answer) {
        return stripAccents(cellsText(cells)).equalsIgnoreCase(stripAccents(answer.toString()));
    }
}
