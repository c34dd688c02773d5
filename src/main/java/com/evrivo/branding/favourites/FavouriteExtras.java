/*
 * Holds label data kept with a favourite: a label text and a list of highlight open/close string
 * pairs, converted to and from JSON. A version field gates both directions. Parsing rejects a
 * missing or negative "v", and toJson throws until the version comes from parsed data or from
 * resetVersion.
 */
package com.evrivo.branding.favourites;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FavouriteExtras {
    /**
     * MIN_VALUE marks an instance with no version yet, which toJson refuses.
     */
    private int version = Integer.MIN_VALUE;

    // labels info:
    private List<Pair<String, String>> highlightLabels = new ArrayList<Pair<String, String>>();
    private String label;


    /**
     * Returns null on malformed JSON and also whenever fromJson fails, so callers must handle a
     * null result.
     */
    public static FavouriteExtras parse(final String data) {
        FavouriteExtras item = null;
        try {
            JSONObject obj = new JSONObject(data);
            item = fromJson(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    private static FavouriteExtras fromJson(JSONObject json) {
        FavouriteExtras item = null;
        try {
            item = new FavouriteExtras();
            item.version = json.getInt("v");
            if (item.version < 0)
                throw new IllegalStateException("Cant use Extras without version");

            // labels
            if (json.has("HighlightLabels")) {
                JSONArray labels = json.getJSONArray("HighlightLabels");
                for (int i = 0; i < labels.length(); i++) {
                    JSONArray label = labels.getJSONArray(i);
                    // Entries that are not exactly two items long are skipped without error. For
                    // example, [["a","b"],["c"]] keeps only the pair a, b.
                    if (2 == label.length())
                        item.getHighlightLabels().add(
                                new Pair<String, String>(label.getString(0), label.getString(1)));
                }
            }

            // Label is required. A missing key makes getString throw, and the catch below turns
            // the whole result into null.
            item.label = json.getString("Label");

        } catch (Exception e) {
            e.printStackTrace();
            item = null;
        }
        return item;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(final String value) {
        this.label = value;
    }

    public List<Pair<String, String>> getHighlightLabels() {
        return highlightLabels;
    }

    public void resetVersion() {
        version = 0;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // This IllegalStateException is not a JSONException, so it is not caught here and
            // reaches the caller.
            if (version < 0)
                throw new IllegalStateException("Cant use Extras without version");

            // With version 0, one pair a, b and label x, the result is
            // {"v":0,"HighlightLabels":[["a","b"]],"Label":"x"}.
            json.put("v", version);

            // labels
            if (!highlightLabels.isEmpty()) {
                JSONArray labels = new JSONArray();
                for (Pair<String, String> lbl : highlightLabels) {
                    JSONArray labelPair = new JSONArray();
                    labelPair.put(lbl.first);
                    labelPair.put(lbl.second);
                    labels.put(labelPair);
                }
                json.put("HighlightLabels", labels);
            }

            // With a null label, org.json's put removes the key, so the output then has no Label.
            json.put("Label", label);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
