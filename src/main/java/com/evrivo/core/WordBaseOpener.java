/*
 * Opens the current product's dictionary in native engines and builds the session around them.
 * start marks settings as initialized when a visible dictionary component exists, then opens the
 * same base into five JNIEngine instances. Only after all five succeed does it replace any
 * previous DictionaryManager, and then it prepares history, favorites and spelling data for the
 * new session. openWordBase chooses between content packed in the apk and a separate base file.
 */
package com.evrivo.core;

import android.content.Context;
import android.util.Log;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.persistent.FavoritesTable;
import com.evrivo.core.persistent.HistoryTable;
import com.evrivo.core.persistent.SpellStatistics;
import com.evrivo.deluxe.en.ru.StorageLocations;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductAttribute;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.File;
import java.io.IOException;

public final class WordBaseOpener {


    private Context context;

    public WordBaseOpener(Context context) {
        this.context = context;
    }

    private DictionaryManager session;

    /**
     * Opens the word base either from the apk or from the file given.
     *
     * @return <code>true</code> if opened, <code>false</code> otherwise
     */
    public static boolean openWordBase(Context context, String base,
                                        JNIEngine translator, ContentItem path) throws IOException {
        // Packed content is read straight from the apk, at the item's offset and length.
        if (ContentItem.isAvailable(context, path)) {
            translator.open(
            		AppUtils.getApkPath(context),
            		ContentItem.getStartOffset(context, path),
            		ContentItem.getFileLength(context, path));
        } else if (base != null) {
            File f = new File(base);
            // The file is used only when its size equals the size recorded for the entry;
            // otherwise the method returns false.
            if (f.isFile() && f.length() == path.getSize()) {
                // A matching file outside the known storage locations is rejected and logged.
                if ( ! StorageLocations.isUnderStorage(f.getAbsolutePath() )) {
                    Log.e("shdd", "|\tStartThread.openWordBase file:" + f.getCanonicalPath() + " in UNMONTED storage");
                    return false;
                }
            	// Offset and length of 0 are passed for a standalone file.
            	translator.open(f.getAbsolutePath(), 0, 0);
            } else {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * @param dictionary
     * @param isDemo
     * @param base
     * @param translator
     * @return true - opened ok.
     * @throws IOException
     */
    public static boolean openBase(Context context, Dictionary2 dictionary, boolean isDemo,
                            String base, JNIEngine translator) throws IOException {

        ContentItem path = dictionary.findDictEntry(isDemo);
        return openWordBase(context, base, translator, path);
    }


    public static boolean isAnyAvailable(Dictionary2 dictionary) {
        // Returns false whenever morphology is hidden. Otherwise it returns true when the
        // dictionary has an entry of any default drawer component type.
        boolean morphologyVisible = ProductAttribute.isMorphologyVisible(dictionary);
        for (ComponentType componentType : BrandSpecs.getInstance().getDefaultDrawerItems()) {
            if (dictionary.hasEntryOfType(componentType) && morphologyVisible) {
                return true;
            }
        }
        return false;
    }

    /**
     * When initialized, marks the settings unlocked and reports that flag, which is then true.
     * Before initialization it returns false without unlocking.
     */
    private static boolean prepareIfReady() {
        boolean isInitialized = Settings2.isInitialized();
        if (isInitialized) {
            Settings2.markUnlocked();
            return Settings2.isUnlocked();
        }
        return false;
    }

    public final DictionaryManager getSession() {
        return session;
    }

    public final EngineState start() {
        JNIEngine trl;
        Settings2.setInitialized(isAnyAvailable(LaunchApplication.getCurrentProduct()));
        prepareIfReady();

		JNIEngine[] translators = new JNIEngine[]{
				new JNIEngine(),
				new JNIEngine(),
				new JNIEngine(),
				new JNIEngine(),
				new JNIEngine()
		};
        LookupManager lookupManager = null;
        try {
        	int length = translators.length;
            // Each engine opens the same product base, and the first failure returns FAILED before
            // the session is touched.
            for (int i = 0; i < length; i++) {
                trl = translators[i];
                if (!openBase(context, LaunchApplication.getCurrentProduct(),
                              LaunchApplication.isDemoMode(), LaunchApplication.getCurrentBase(), trl)) {
                    return EngineState.FAILED;
                }
            }

            boolean prepared = prepareIfReady();

            // Without preparation, the session receives a null LookupManager.
            if ( prepared ) {
                lookupManager = new LookupManager(context, LaunchApplication.getCurrentProduct());
            }
        } catch(Exception e) {
            e.printStackTrace();
            return EngineState.FAILED;
        }


        // The old session is closed only after every engine has opened, so a FAILED start keeps
        // the previous session.
        if (session != null) {
            session.close();
        }
        session = new DictionaryManager(context,
                translators[0],
                translators[1],
                translators[2],
                translators[3],
                translators[4],
                lookupManager
        );

        // These steps receive the new session, so they run only after it is built.
        HistoryTable.prepareHistory(context, session, false);
        FavoritesTable.prepareFavorites(context, session, false);
        SpellStatistics.migrateChineseWords(context, session);
        return EngineState.READY;
    }


}
