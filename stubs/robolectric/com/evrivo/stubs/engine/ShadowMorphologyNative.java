// Robolectric shadow standing in for the native morphology engine behind
// com.evrivo.morphology.jni.Native: opens a morphology base stored as plain text (format in
// stubs/data/morpho/MENG.sdc) in a file or a slice of one, and answers the base forms of a word and the
// tables of forms of a base form from it. Header strings, variant sets and form tests, which no caller
// asks for, answer "none".
package com.evrivo.stubs.engine;

import com.evrivo.morphology.MorphoForm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

@Implements(value = com.evrivo.morphology.jni.Native.class, isInAndroidSdk = false)
public class ShadowMorphologyNative {

    static final int ERROR_NO_MORPHOLOGY = 1;
    static final int HEADER_LANGUAGE = 1;

    /** One line of the base: a base form, its class and its forms as {label, form}. */
    static final class Paradigm {
        final String base;
        final String kind;
        final List<String[]> forms = new ArrayList<String[]>();

        Paradigm(String[] columns) {
            base = columns[0];
            kind = columns[1];
            for (int i = 2; i < columns.length; i++) {
                forms.add(columns[i].split("=", 2));
            }
        }

        boolean hasForm(String word) {
            for (String[] form : forms) {
                if (form[1].equalsIgnoreCase(word)) {
                    return true;
                }
            }
            return base.equalsIgnoreCase(word);
        }
    }

    private int language = -1;
    private List<Paradigm> paradigms;

    /** Opens the base stored in {@code fileName}, or in its slice {@code [offset, offset + length)} when a length is given. */
    @Implementation
    protected int open(String fileName, long offset, long length) {
        try {
            List<Paradigm> read = new ArrayList<Paradigm>();
            for (String line : new String(TextDictionary.read(fileName, offset, length), StandardCharsets.UTF_8).split("\r?\n")) {
                if (line.startsWith("@morphology")) {
                    language = TextDictionary.languageCode(line.substring(line.indexOf("language=") + "language=".length()).trim());
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    read.add(new Paradigm(line.split("\t")));
                }
            }
            if (language == -1) {
                throw new IOException("not a morphology base");
            }
            paradigms = read;
            return 0;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return ERROR_NO_MORPHOLOGY;
        }
    }

    @Implementation
    protected void close() {
        paradigms = null;
        language = -1;
    }

    @Implementation
    protected String getHeaderString(int id) {
        return null;
    }

    /** The base's language, packed as the dictionary engine packs it. */
    @Implementation
    protected int getHeaderInt(int id) {
        return id == HEADER_LANGUAGE ? language : -1;
    }

    @Implementation
    protected HashSet<String> getVariants(String word) {
        return null;
    }

    /** The tables of forms of the base form {@code word}, one a class that {@code tagTemplate} names (all when empty). */
    @Implementation
    protected ArrayList<MorphoForm> morphoformsGetInfo(String word, String tagTemplate, Class wrapperClass, Class infoClass) {
        if (paradigms == null || word == null) {
            return null;
        }
        ArrayList<MorphoForm> tables = new ArrayList<MorphoForm>();
        for (Paradigm paradigm : paradigms) {
            if (paradigm.base.equalsIgnoreCase(word) && (tagTemplate == null || tagTemplate.isEmpty() || paradigm.kind.equals(tagTemplate))) {
                ArrayList<MorphoForm.MorphoFormItem> items = new ArrayList<MorphoForm.MorphoFormItem>();
                for (String[] form : paradigm.forms) {
                    items.add(new MorphoForm.MorphoFormItem(form[0], "", form[1], form[1].equalsIgnoreCase(word)));
                }
                tables.add(new MorphoForm(paradigm.kind, items));
            }
        }
        return tables;
    }

    @Implementation
    protected boolean morphoformsTestWord(String word, Object info) {
        return false;
    }

    /** The base forms whose forms include {@code word}; null when it has none. */
    @Implementation
    protected String[] getBaseForms(String word) {
        LinkedHashSet<String> bases = new LinkedHashSet<String>();
        for (int i = 0; paradigms != null && word != null && i < paradigms.size(); i++) {
            if (paradigms.get(i).hasForm(word.trim())) {
                bases.add(paradigms.get(i).base.toLowerCase(Locale.ROOT));
            }
        }
        return bases.isEmpty() ? null : bases.toArray(new String[0]);
    }
}
