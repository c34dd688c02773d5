/*
 * Receives the second-language code picked from the popup. If it differs from the stored one, the
 * callback saves it and rebuilds the catalogue. On tablet layouts the selected entry is kept, and
 * otherwise null is passed so no entry stays selected.
 */
package com.evrivo.deluxe.en.ru;

import com.evrivo.deluxe.en.ru.catalog2.LanguageManager;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

final class PreferenceGetCallback implements Transformer<String,Void> {
    final CatalogoFragment fragment;
    final LanguageManager preference;

    PreferenceGetCallback(final CatalogoFragment fragment, final LanguageManager preference) {
        this.fragment = fragment;
        this.preference = preference;
    }

    @Override
    public final Void transform(String code) {
        final String oldCode = this.preference.getSecondLanguage();
        // Picking the language that is already set does nothing, so the catalogue is not rebuilt.
        if (!oldCode.equals(code)) {
            this.preference.setSecondLanguage(code);
            fragment.showCatalog( LayoutUtils.isTablet() ? fragment.selectedEntry : null );
        }
        // Nothing is produced; the Void result is null on every path.
        return null;
    }
}
