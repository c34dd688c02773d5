/*
 * Describes one downloadable piece of a catalog product, built from a JSON entry and a component
 * type and marked as full or demo. createItems and parseItems turn catalog keys into concrete
 * subclasses. The static helpers locate the matching packaged asset through AssetUtils, using the
 * demo suffix and the id-based file name, and read its position and length inside the package. On
 * disk, the data file name adds the version and a demo marker. getMissingBytes compares the
 * declared size with that file to measure download progress.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import com.evrivo.deluxe.en.ru.StorageLocation;
import com.evrivo.deluxe.en.ru.util.AssetUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Represents a single unit of dictionary content.
 */
public abstract class ContentItem implements Serializable {

    private final ComponentType type;
    private final boolean       demo;
    private final long          size;
    private final String        url;
    private final String        version;
    private final String        productId;

    /**
     * True when AssetUtils resolves an asset for this item's demo suffix and file name.
     */
    public static boolean isAvailable(final Context context, final ContentItem entry) {
        return AssetUtils.findAssetFile(
			context, entry.getDemoSuffix(), entry.getFileName()) != null;
    }

    /**
     * Opens the resolved asset only to read where its bytes start in the package, then closes it;
     * every failure is rethrown as IllegalStateException.
     */
    public static long getStartOffset(final Context context, final ContentItem entry) {
        final AssetManager assets = context.getAssets();
        try {
            final AssetFileDescriptor afd = assets.openFd(
							AssetUtils.findAssetFile(context,
							entry.getDemoSuffix(), entry.getFileName()));
            final long startOffset = afd.getStartOffset();
            afd.close();
            return startOffset;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static long getFileLength(final Context context, final ContentItem entry) {
        long result;
        final AssetManager assets = context.getAssets();
        try {
            final AssetFileDescriptor afd = assets.openFd(
							AssetUtils.findAssetFile(context, entry.getDemoSuffix(),
									entry.getFileName()));
            result = afd.getLength();
            // AssetFileDescriptor reports -1 when the length is unknown; callers get 0 instead.
            result = (result != -1)? result : 0;
            afd.close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    ContentItem(JSONObject json, ComponentType type, boolean demo) {
      // The id prefers "prc_id" and falls back to "sdc_id", or null if neither exists. The URL
      // falls back to "short_url", then to an empty string. A missing size reads as 0.
      productId     = json.optString("prc_id", json.optString("sdc_id", null));
      url           = json.optString("url", json.optString("short_url"));
      size          = json.optLong("size");
      version 	    = json.optString("version");
      this.type 	= type;
      this.demo 	= demo;
    }

    /**
     * LanguageEntryLoader receives every key of the entries object and fills the list; callers get
     * a read-only view.
     */
    static List<ContentItem> parseItems(Dictionary2 product, JSONObject entries) {
        ArrayList<ContentItem> items = new ArrayList<>();
        JsonUtils.forEachKey(entries, new LanguageEntryLoader(items, product));
        return Collections.unmodifiableList(items);
    }

    // Builds the content items described by a single catalog key.
    static List<ContentItem> createItems(String key, JSONObject json) {
        // Only "penreader" can yield several items, returned in a modifiable list; every other key
        // gives a one-element immutable list, and an unrecognised key throws
        // IllegalArgumentException.
        if ("penreader".equals(key)) {
            List<ContentItem> items = new ArrayList<>();
            JsonUtils.forEachKey(json, new PenReaderLoader(items));
            return items;
        }
        ContentItem item;
        switch (key) {
            case "dict":
                item = new DictionaryComponent(json, false);
                break;
            case "demo_dict":
                item = new DictionaryComponent(json, true);
                break;
            case "pict":
                item = new PictureComponent(json, false);
                break;
            case "demo_pict":
                item = new PictureComponent(json, true);
                break;
            case "sound_1":
            case "sound_2":
            case "sound_3":
            case "sound_4":
                item = new SoundComponent(json, false);
                break;
            case "demo_sound_1":
            case "demo_sound_2":
            case "demo_sound_3":
            case "demo_sound_4":
                item = new SoundComponent(json, true);
                break;
            case "wordform_1":
            case "wordform_2":
                item = new WordFormComponent(json);
                break;
            case "game_1":
            case "game_2":
                item = new GameComponent(json);
                break;
            case "morpho_1":
            case "morpho_2":
                item = new MorphoComponent(json);
                break;
            default:
                throw new IllegalArgumentException();
        }
        return Collections.singletonList(item);
    }

    /**
     * File.length() is 0 for a file that does not exist, so an absent file reports the full size.
     * For example, size 1000 with 400 bytes on disk gives 600; a file larger than size gives a
     * negative result.
     */
    public final long getMissingBytes(StorageLocation location) {
        return size - (new File(location.path, getDataFileName())).length();
    }

    public final ComponentType getType() {
        return type;
    }

    /**
     * Returns true if the item's type equals any of the arguments; with no arguments it returns
     * false.
     */
    public final boolean hasType(ComponentType...types) {
        boolean has = false;
        for (ComponentType type : types) {
            if (this.type == type) {
                has = true;
                break;
            }
        }
        return has;
    }

    public final boolean isDemo() {
        return demo;
    }

    public String getDemoSuffix() {
        return isDemo() ? "demo" : "";
    }

    public final String getFileName() {
        return productId + ".sdc";
    }

    /**
     * Unlike getFileName, this includes the version. For example, id "abc" with version "2" gives
     * "abc_2.sdc", or "abc_2_demo.sdc" for a demo item.
     */
    public String getDataFileName() {
        return isDemo()
                ? String.format(Locale.US, "%s_%s_demo.sdc", productId, version)
                : String.format(Locale.US, "%s_%s.sdc", productId, version);
    }

    public final String getId() {
        return productId;
    }

    /**
     * The base implementation throws IllegalArgumentException, so any class that does not override
     * it fails here; the same holds for getPrcId.
     */
    public String getSdcId() {
        throw new IllegalArgumentException();
    }

    public String getPrcId() {
        throw new IllegalArgumentException();
    }

    public final String getUrl() {
        return url;
    }

    public final long getSize() {
        return size;
    }

    public final String getVersion() {
        return version;
    }
}
