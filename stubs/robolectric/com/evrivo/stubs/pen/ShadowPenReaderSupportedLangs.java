// Robolectric shadow standing in for the PenReader recogniser's language list (native library, not served by
// any registry) behind com.cyrilor.PenNative.PenReaderSupportedLangsClass: the recogniser's stand-in
// (ShadowNativeFunctionsHolder) knows the one language of its letter table.
package com.evrivo.stubs.pen;

import com.cyrilor.PenNative.PenReaderSupportedLangsClass;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = PenReaderSupportedLangsClass.class, isInAndroidSdk = false)
public class ShadowPenReaderSupportedLangs {

    @Implementation
    protected static boolean isLanguageSupported(String language) {
        return ShadowNativeFunctionsHolder.language().equals(language);
    }
}
