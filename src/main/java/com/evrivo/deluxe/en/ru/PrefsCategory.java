/*
 * Maps each preference category to a short file name and opens that SharedPreferences file, using
 * MODE_MULTI_PROCESS when the caller asks for it or after enableMultiProcess has set the
 * process-wide flag, and MODE_PRIVATE otherwise. The instance getPrefs uses the LaunchApplication
 * instance and never requests multi-process mode itself.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvibex.dictionary.LaunchApplication;

public enum PrefsCategory {

    BuyState("bs"),
    ProductState("ps"),
    Bases("b"),
    Catalog("c"),
    Drawer("d"),
    Flashcards("f"),
    HideBlocks("hb"),
    HistoryFavorites("hf"),
    Themes("t"),
    Spelling("s"),

    ;
    /**
     * forceMultiProcess only records a flag read back by isMultiProcessForced; getPrefs does not
     * consult it.
     */
    private static boolean forceMultiProcess;
    private static boolean multiProcess;

    /**
     * The suffix is the whole file name given to getSharedPreferences, so changing one points that
     * category at a different file.
     */
    private String prefsSuffix;

    PrefsCategory(String prefsSuffix) {
        this.prefsSuffix = prefsSuffix;
    }

    public static SharedPreferences getPrefs(Context context, PrefsCategory category) {
        return getPrefs(context, category, false);
    }

    @SuppressWarnings("deprecation")
    public static SharedPreferences getPrefs(Context context, PrefsCategory category, boolean multiProcess) {
        // Once enabled, the static flag stays on for the process, since nothing here resets it.
        if (multiProcess || PrefsCategory.multiProcess) {
            return context.getSharedPreferences(category.prefsSuffix, Context.MODE_MULTI_PROCESS);
        } else {
            return context.getSharedPreferences(category.prefsSuffix, Context.MODE_PRIVATE);
        }
    }

    public static void enableMultiProcess() {
        PrefsCategory.multiProcess = true;
    }

    public static boolean isMultiProcess() {
        return multiProcess;
    }

    public static void forceMultiProcess() {
        PrefsCategory.forceMultiProcess = true;
    }


    public static boolean isMultiProcessForced() {
        return forceMultiProcess;
    }

    public SharedPreferences getPrefs() {
        return getPrefs(LaunchApplication.getInstance(), this);
    }

}
