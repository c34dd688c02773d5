// Robolectric shadow standing in for the PenReader handwriting recogniser (a native library no registry
// serves) behind com.cyrilor.PenNative.NativeFunctionsHolder: keeps the strokes added to the pane and reads
// each of them as the letter of the table of one-stroke letter shapes (stubs/data/penreader/letters.txt, in
// the app's assets) whose shape is nearest once both are resampled to the same number of points in a unit
// box. A recognition reads every stroke kept, which leaves the pane empty (the result graph stays "parsed").
// The calls not shadowed here (crInit, crStopRecognition, crGetShiftState, ...) answer 0, success.
package com.evrivo.stubs.pen;

import com.cyrilor.PenNative.MegaGraphResult;
import com.cyrilor.PenNative.NativeFunctionsHolder;
import com.cyrilor.PenNative.PrefixListManager;
import com.cyrilor.PenNative.RecognizeParameters;
import com.cyrilor.PenNative.recognizeInPositionsResult;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Implements(value = NativeFunctionsHolder.class, isInAndroidSdk = false)
public class ShadowNativeFunctionsHolder {

    static final String TABLE = "penreader/letters.txt";
    static final int POINTS = 32;

    private static final List<float[]> strokes = new ArrayList<float[]>();
    private static final Map<Character, float[]> shapes = new LinkedHashMap<Character, float[]>();
    private static String language;

    /** The language of the letter table. */
    static synchronized String language() {
        if (language == null) {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    RuntimeEnvironment.getApplication().getAssets().open(TABLE), StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    if (line.startsWith("@letters")) {
                        language = line.substring(line.indexOf("language=") + "language=".length()).trim();
                    } else if (!line.isEmpty() && !line.startsWith("#")) {
                        String[] points = line.substring(2).trim().split("[ ,]+");
                        float[] xy = new float[points.length];
                        for (int i = 0; i < xy.length; i++) {
                            xy[i] = Float.parseFloat(points[i]);
                        }
                        shapes.put(line.charAt(0), shape(xy, xy.length / 2));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return language;
    }

    /** The points {x0, y0, x1, y1, ...} resampled to POINTS points evenly along the stroke, in a box of side 1. */
    static float[] shape(float[] xy, int count) {
        float[] along = new float[count];
        for (int i = 1; i < count; i++) {
            along[i] = along[i - 1] + (float) Math.hypot(xy[2 * i] - xy[2 * i - 2], xy[2 * i + 1] - xy[2 * i - 1]);
        }
        float[] result = new float[2 * POINTS];
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int p = 0, i = 0; p < POINTS; p++) {
            float at = along[count - 1] * p / (POINTS - 1);
            while (i < count - 2 && along[i + 1] < at) {
                i++;
            }
            int next = Math.min(i + 1, count - 1);
            float part = along[next] > along[i] ? (at - along[i]) / (along[next] - along[i]) : 0;
            result[2 * p] = xy[2 * i] + part * (xy[2 * next] - xy[2 * i]);
            result[2 * p + 1] = xy[2 * i + 1] + part * (xy[2 * next + 1] - xy[2 * i + 1]);
            minX = Math.min(minX, result[2 * p]);
            maxX = Math.max(maxX, result[2 * p]);
            minY = Math.min(minY, result[2 * p + 1]);
            maxY = Math.max(maxY, result[2 * p + 1]);
        }
        float side = Math.max(Math.max(maxX - minX, maxY - minY), 1);
        for (int p = 0; p < POINTS; p++) {
            result[2 * p] = (result[2 * p] - minX) / side;
            result[2 * p + 1] = (result[2 * p + 1] - minY) / side;
        }
        return result;
    }

    /** The letter whose shape is nearest to the stroke's. */
    static synchronized char letter(float[] stroke) {
        language();
        char best = '?';
        float bestDistance = Float.MAX_VALUE;
        for (Map.Entry<Character, float[]> shape : shapes.entrySet()) {
            float distance = 0;
            for (int i = 0; i < stroke.length; i++) {
                distance += (stroke[i] - shape.getValue()[i]) * (stroke[i] - shape.getValue()[i]);
            }
            if (distance < bestDistance) {
                bestDistance = distance;
                best = shape.getKey();
            }
        }
        return best;
    }

    /** Each stroke: x, y of its points, then the times of its first and last point. */
    @Implementation
    protected static int crAddStroke(long[][] added, int count, int cursorStart, int cursorEnd, short paneContent, short paneId) {
        synchronized (strokes) {
            for (int s = 0; s < count; s++) {
                float[] xy = new float[added[s].length - 2];
                for (int i = 0; i < xy.length; i++) {
                    xy[i] = added[s][i];
                }
                strokes.add(shape(xy, xy.length / 2));
            }
        }
        return 0;
    }

    @Implementation
    protected static int crRecognize(char[] result, MegaGraphResult graph, int delayMs, PrefixListManager prefixes,
            recognizeInPositionsResult[] positions, RecognizeParameters parameters, short paneId) {
        synchronized (strokes) {
            for (int i = 0; i < strokes.size() && i < result.length - 1; i++) {
                result[i] = letter(strokes.get(i));
            }
            strokes.clear();
        }
        return 0;
    }

    @Implementation
    protected static int crClearPane(short paneId) {
        synchronized (strokes) {
            strokes.clear();
        }
        return 0;
    }
}
