package com.evrivo.wrappers.dictionary;

import android.content.Context;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Language;
import com.evrivo.core.WordLookupController;
import com.evrivo.deluxe.en.ru.util.DictionaryUtils;
import com.evrivo.error.BaseInfo;
import com.evrivo.error.CodedException;
import com.evrivo.error.WordSource;
import com.evrivo.wrappers.download.Downloader;
import com.evrivo.wrappers.download.WordMatcher;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** A sound base opened in the engine: finds words and plays their sounds through the controller. */
public class DictionaryWrapper implements Downloader {

    /** Variant types a sound base may hold besides the headword. */
    private static final int VARIANT_TRANSLATION = 3;
    private static final int VARIANT_PART_OF_SPEECH = 11;
    /** Header string type of a base's name. */
    private static final int HEADER_NAME = 3;

    protected final JNIEngine engine = new JNIEngine();
    private final WordLookupController appHost;

    /** @param appHost receives the sounds the engine plays */
    public DictionaryWrapper(WordLookupController appHost, Context context) {
        this.appHost = appHost;
    }

    public final void open(String path, long offset, long size) {
        engine.open(path, offset, size);
        engine.setLauncher(appHost);
    }

    @Override
    public final JNIEngine getEngine() {
        return engine;
    }

    /** @return the index of the word (as the brand matches words), or -1 */
    public int find(String word) throws IOException {
        WordMatcher matcher = BrandSpecs.getInstance().getCustomDownloader();
        return matcher != null ? matcher.matchWord(this, word) : engine.getWordByText(word, true);
    }

    /** @return the index of the entry with the word, part of speech and translation (null matches any), or -1 */
    public final int findNormalized(String word, String partOfSpeech, String translation) throws IOException {
        return engine.getWordByVariants(new int[]{0, VARIANT_PART_OF_SPEECH, VARIANT_TRANSLATION},
                new String[]{word, partOfSpeech, translation}, true);
    }

    /** @return the index of the word written exactly so, or -1 */
    public final int findExact(String word) {
        return engine.getWordByText(word, false);
    }

    /** Plays the sound of the word at the index. @return the engine's status, negative if it has no sound */
    public final int getWordAt(int wordNumber) {
        engine.getWordByIndex(wordNumber, 0);
        int sound = engine.getCurrentWordSoundIndex();
        return sound < 0 ? sound : engine.playSoundByIndex(sound, 0);
    }

    public final boolean hasFeature(int variantType) {
        return engine.getRealVariantIndexByTypeVariant(variantType) != -1;
    }

    public final WordSource getInfo() {
        Map<Integer, String> names = new LinkedHashMap<Integer, String>();
        int id = engine.nativeEngine.getId();
        for (int i = 0; i < engine.nativeEngine.getNumberOfLocalization(id); i++) {
            int language = engine.nativeEngine.getLocalizationCodeByIndex(id, i);
            names.put(Language.fromId(DictionaryUtils.swapBytes(language)).id,
                    engine.nativeEngine.getHeaderString(id, language, HEADER_NAME));
        }
        return new BaseInfo(engine.getLanguageFrom(), names);
    }

    public final void close() throws CodedException {
        engine.close();
    }
}
