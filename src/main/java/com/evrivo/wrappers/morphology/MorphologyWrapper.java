package com.evrivo.wrappers.morphology;

import com.evrivo.error.BaseInfo;
import com.evrivo.error.CodedException;
import com.evrivo.error.EngineException;
import com.evrivo.error.WordSource;
import com.evrivo.morphology.MorphoForm;
import com.evrivo.morphology.RelatedEntry;
import com.evrivo.morphology.jni.Native;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/** A morphology base opened in the native morphology engine. */
public final class MorphologyWrapper {

    /** Header int: the base's language, packed as the engine packs it. */
    private static final int HEADER_LANGUAGE = 1;

    private final Native morpho = new Native();
    private boolean opened;

    /** Opens the base stored at offset in the file. */
    public final void load(String path, long offset, long length) throws EngineException {
        if (morpho.open(path, offset, length) != 0) {
            throw new CodedException();
        }
        opened = true;
    }

    public final void release() {
        if (opened) {
            morpho.close();
            opened = false;
        }
    }

    public final Native getNative() {
        return morpho;
    }

    public final WordSource getInfo() {
        Map<Integer, String> names = Collections.emptyMap();
        return new BaseInfo(morpho.getHeaderInt(HEADER_LANGUAGE), names);
    }

    /** @return the base forms of the word with the classes of their forms, or null if it has none */
    public final RelatedEntry[] analyze(String word) {
        String[] bases = morpho.getBaseForms(word);
        if (bases == null || bases.length == 0) {
            return null;
        }
        RelatedEntry[] entries = new RelatedEntry[bases.length];
        for (int i = 0; i < bases.length; i++) {
            entries[i] = new RelatedEntry();
            entries[i].word = bases[i];
            ArrayList<MorphoForm> forms = getForms(bases[i], "");
            entries[i].forms = new String[forms.size()];
            for (int j = 0; j < forms.size(); j++) {
                entries[i].forms[j] = forms.get(j).name;
            }
        }
        return entries;
    }

    /** @return the tables of forms of the word whose class matches the template; never null */
    public final ArrayList<MorphoForm> getForms(String word, String classTemplate) {
        ArrayList<MorphoForm> forms = morpho.morphoformsGetInfo(word, classTemplate, MorphoForm.class, MorphoForm.MorphoFormItem.class);
        return forms != null ? forms : new ArrayList<MorphoForm>();
    }
}
