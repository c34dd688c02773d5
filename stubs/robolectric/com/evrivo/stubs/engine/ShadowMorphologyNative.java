// Robolectric shadow standing in for the native morphology engine behind
// com.evrivo.morphology.jni.Native. No morphology data is available here: open fails, so the
// app takes its no-morphology path, and every lookup answers "none".
package com.evrivo.stubs.engine;

import com.evrivo.morphology.MorphoForm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashSet;

@Implements(value = com.evrivo.morphology.jni.Native.class, isInAndroidSdk = false)
public class ShadowMorphologyNative {

    static final int ERROR_NO_MORPHOLOGY = 1;

    @Implementation
    protected int open(String fileName, long engine, long layerAccess) {
        return ERROR_NO_MORPHOLOGY;
    }

    @Implementation
    protected void close() {
        // nothing was opened
    }

    @Implementation
    protected String getHeaderString(int id) {
        return null;
    }

    @Implementation
    protected int getHeaderInt(int id) {
        return -1;
    }

    @Implementation
    protected HashSet<String> getVariants(String word) {
        return null;
    }

    @Implementation
    protected ArrayList<MorphoForm> morphoformsGetInfo(String word, String tagTemplate, Class wrapperClass, Class infoClass) {
        return null;
    }

    @Implementation
    protected boolean morphoformsTestWord(String word, Object info) {
        return false;
    }

    @Implementation
    protected String[] getBaseForms(String word) {
        return null;
    }
}
