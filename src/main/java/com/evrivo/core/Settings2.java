/*
 * Keeps app settings in static fields as an in-memory cache, loaded from and saved to
 * SharedPreferences. loadSettings and the text loaders fill the cache, and setters change it.
 * saveSettings writes the per-product list index, the language code and the search-state manager
 * back, and reset clears the cache. Search-list state is handed to a SearchState created lazily
 * from BrandSpecs. Block visibility and switch-block states are kept in the PreferenceHelper store
 * instead.
 */
package com.evrivo.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.PrefsCategory;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.SettingsFontFragment;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.prefs.PreferenceHelper;
import com.evrivo.search.SearchMode;
import com.evrivo.translation.block.TagDirection;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Application settings manager.
 *
 */
public final class Settings2 {

    /**
     * Created on the first getManager call. reset sets it to null, so the next call builds a fresh
     * one.
     */
    private static SearchState manager;
    private static boolean initialized;
    private static boolean unlocked;
    private static int textSize;
    private static float textScale;
    private static Integer pendingCode;
    private static int activeListIndex;
    private static int languageCode;
    private static boolean blocksHidden;
    /**
     * Separate storage for each application
     */
    private static final String preferencesName = LaunchApplication.getInstance().getPackageName() + "_preferences";

    public static SharedPreferences getPreferences(Context context) {
        return openPreferences(context, preferencesName);
    }

    private static SharedPreferences openPreferences(Context context, String name) {
        // Uses multi-process mode when PrefsCategory asks for it or after enableOdApi has run;
        // otherwise uses private mode.
        int modeMultiProcess = PrefsCategory.isMultiProcess() || oldApi
            ? Context.MODE_MULTI_PROCESS
            : Context.MODE_PRIVATE
        ;
        return context.getSharedPreferences(name, modeMultiProcess);
    }

    public static String getListName(WordsActivity activity) {
        return getManager().getUserInput(activity);
    }

    // clears all cached settings
    public static void reset() {
        manager = null;
        initialized = false;
        unlocked = false;
        textSize = 0;
        textScale = 0;
        pendingCode = null;
        activeListIndex = 0;
        languageCode = 0;
        blocksHidden = false;
    }

    /**
     * Sets text scale.
     *
     * @param textScale text scale
     */
    public static void setTextScale(float textScale) {
        Settings2.textScale = textScale;
    }

    /**
     * Sets text size.
     *
     * @param textSize text size
     */
    public static void setTextSize(int textSize) {
        Settings2.textSize = textSize;
    }

    public static void applyLanguage(Context c, Dictionary2 product) {
        Language lang = Language.fromCode(product.langTo);

        // Stores the mapped language when it is not English, or when langTo is exactly "en", and
        // then saves all settings at once. Any other code that maps to English leaves languageCode
        // and the stored values unchanged.
        if (lang != Language.English || TextUtils.equals(product.langTo, "en")) {
            languageCode = lang.id;
            saveSettings(c);
        }
    }

    public static void setListState(WordsActivity activity, SearchMode type) {
        getManager().setSearchType(activity, type);
    }

    public static void setPendingCode(Integer pendingCode) {
        Settings2.pendingCode = pendingCode;
    }

    public static void saveSwitchBlockStates(String data) {
        String key = "switch_blocks_states";
        // commit writes synchronously, unlike the apply in setNeedsMigration.
        PreferenceHelper.getPrefs().edit().putString(key, data).commit();
    }

    public static void setListName(WordsActivity context, String fullText) {
        getManager().setUserInput(context, fullText);
    }

    public static void setNeedsMigration(boolean needsMigration) {
        PreferenceHelper.getPrefs().edit().putBoolean("needs_migration", needsMigration).apply();
    }

    public static void setInitialized(boolean initialized) {
        Settings2.initialized = initialized;
    }

    private static boolean oldApi = false;

    /**
     * Switches settings to the "Settings_ODAPI" store, opened in multi-process mode
     */
    public static void enableOdApi() {
        // Affects only calls made afterwards. getSettings then opens "Settings_ODAPI", and
        // openPreferences uses multi-process mode for every store.
        oldApi = true;
    }

    public static SharedPreferences getSettings(Context context) {
        String settingsName = oldApi
            ? "Settings_ODAPI"
            : "Settings";
        return openPreferences(context, settingsName);
    }

    public static String truncateInput(String source) {
        // Null and strings within the resource limit are returned unchanged. With a limit of 5,
        // "example" becomes "examp".
        int maxSymbols = LaunchApplication.getAppResources().getInteger(R.integer.dict_max_length_input);
        if (source == null || source.length() <= maxSymbols) {
            return source;
        }
        return source.substring(0, maxSymbols);
    }

    public static SearchMode getListState(WordsActivity activity) {
        return getManager().getSearchType(activity);
    }

    public static void storeListName(WordsActivity activity, String text) {
        getManager().setFtsTab(activity, text);
    }

    public static boolean setBlocksHidden(boolean blocksHidden) {
        Settings2.blocksHidden = blocksHidden;
        // Written immediately with commit; the return value is simply the argument.
        PreferenceHelper.getPrefs().edit().putBoolean("hide_blocks", Settings2.blocksHidden).commit();
        return blocksHidden;
    }

    public static void setActiveListIndex(int activeListIndex) {
        Settings2.activeListIndex = activeListIndex;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadSettings(Context context) {
        SharedPreferences preferences = getSettings(context);
        String productCode;
        // The product code comes from the active brand product when the catalog is enabled, and
        // from the current product otherwise.
        if (ProductCatalog.getInstance().isEnabled()) {
            productCode = BrandSpecs.getInstance().getActiveProduct().code;
        } else {
            productCode = LaunchApplication.getCurrentProduct().code;
        }
        // Search state is read only for brands that show favorites, while saveSettings always
        // writes it.
        if (BrandSpecs.getInstance().isFavoriteShown()) {
            getManager().loadState(preferences, productCode);
        }

        // The key is per product and defaults to -1 when nothing is stored. The language code
        // defaults to 0, which saveSettings never writes.
        activeListIndex = preferences.getInt("activeListIndex_" + productCode, -1);
        languageCode = preferences.getInt("activeListLocalizationLanguageCode", 0);
        blocksHidden = PreferenceHelper.getPrefs().getBoolean("hide_blocks", false);
    }

    public static String getListPath(WordsActivity activity) {
        return getManager().getFtsTab(activity);
    }

    public static void setLanguageCode(int languageCode) {
        Settings2.languageCode = languageCode;
    }

    public static void markUnlocked() {
        Settings2.unlocked = true;
    }

    public static void saveSettings(Context context) {
        // When multi-process mode is forced, nothing is written and the cached values live only in
        // memory.
        if (PrefsCategory.isMultiProcessForced()) {
            return;
        }

        SharedPreferences.Editor editor = getSettings(context).edit();
        String productCode = ProductCatalog.getInstance().isEnabled()
            ? BrandSpecs.getInstance().getActiveProduct().code
            : LaunchApplication.getCurrentProduct().code;
        getManager().saveState(editor, productCode);
        editor.putInt("activeListIndex_" + productCode, activeListIndex);
        // A language code of 0 is never written, so the stored code is kept until a nonzero one
        // replaces it.
        if (languageCode != 0) {
            editor.putInt("activeListLocalizationLanguageCode", languageCode);
        }
        // apply writes asynchronously, so the values may not be on disk yet when this returns.
        editor.apply();
    }

    public static int getSwitchBlockState(int index) {
        String key = "switch_blocks_states";

        JSONArray jsonArray = null;
        String jsonString = PreferenceHelper.getPrefs().getString(key, null);
        if (jsonString != null) {
            try {
                jsonArray = new JSONArray(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A missing or unparsable string leaves jsonArray null, and this footer height from
        // BrandSpecs is returned instead.
        int state = BrandSpecs.getInstance().getFooterHeight();
        // optInt also falls back to the footer height for an index past the end or a non-numeric
        // entry.
        return jsonArray != null && index <= jsonArray.length()
            ? jsonArray.optInt(index, state)
            : state;
    }

    public static void loadTextSize(Context context) {
        textSize = SettingsFontFragment.loadFontSize(openPreferences(context, preferencesName));
    }

    public static boolean isUnlocked() {
        return unlocked;
    }

    public static Integer takePendingCode() {
        try {
            // finally clears the field after the return value is taken, so each pending code is
            // delivered once and a second call returns null.
            return pendingCode;
        } finally {
            pendingCode = null;
        }
    }


    public static void loadTextScale(Context context) {
        textScale = SettingsFontFragment.loadListTextSize(openPreferences(context, preferencesName));
    }

    public static int getTextSize() {
        return textSize;
    }

    public static float getTextScale() {
        return textScale;
    }


    public static int getActiveListIndex() {
        return activeListIndex;
    }

    public static int getLanguageCode() {
        return languageCode;
    }

    public static TagDirection getHideMode() {
        return blocksHidden
            ? TagDirection.Close
            : TagDirection.Open
        ;
    }

    public static int[] getSwitchBlockStates() {
        String key = "switch_blocks_states";

        JSONArray jsonArray = null;
        String jsonString = PreferenceHelper.getPrefs().getString(key, null);
        if (jsonString != null) {
            try {
                jsonArray = new JSONArray(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Always holds 17 entries, each filled the same way as in getSwitchBlockState.
        int[] states = new int[17];
        for (int i = 0; i < 17; i++) {
            int state = BrandSpecs.getInstance().getFooterHeight();
            states[i] = jsonArray != null && i <= jsonArray.length() ? jsonArray.optInt(i, state) : state;
        }
        return states;
    }

    private static SearchState getManager() {
        // Built lazily, so the brand's search configuration is only requested when first needed.
        if (manager == null) {
            manager = BrandSpecs.getInstance().createSearchConfig();
        }
        return manager;
    }
}
