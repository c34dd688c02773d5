/*
 * Before building the software entries, selects a dictionary localization matching the device
 * language, then defers to the base list. It prefers Russian when the default locale is Russian
 * and English otherwise. It also supplies an adapter that lets child titles wrap.
 */
package com.evrivo.branding.drawer;

import android.text.TextUtils;
import android.view.View;

import com.torvibex.NavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Language;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.DrawerAdapter;
import com.evrivo.deluxe.en.ru.DrawerItem;
import com.evrivo.deluxe.en.ru.util.DictionaryUtils;

import java.util.List;
import java.util.Locale;

public final class LocaleDrawer extends BaseDrawer {
    public LocaleDrawer(NavDrawerActivity activity, View drawerView) {
        super(activity, drawerView);
    }

    @Override
    protected final List<DrawerItem> buildSoftwareEntries(ContentState state) {
        // The session is created here regardless of content state, before the base method applies
        // its own state check.
        Dictionary d = LaunchApplication.getInstance().getOrCreateSession().getDictionary();
        List<Integer> languages = d.getDictionaryConfig().getAdditionalInfoLists();

        if (!languages.isEmpty()) {
            int listIndex = languages.get(0);
            d.setCurrentListIndex(listIndex);

            // the code below safely tries to choose native localization instead of English

            Language preferredDuiLanguageEntry = Language.English;
            final Locale loc = Locale.getDefault();

            if (loc != null) {
                if (TextUtils.equals(loc.getLanguage(), Language.Russian.code)) {
                    preferredDuiLanguageEntry = Language.Russian;
                }
            }

            // With no localizations, the current one is left unchanged.
            int localizationCount = d.getLocalizationCount();

            if (localizationCount > 0) {
                int localizationIndex;

                for (localizationIndex = 0; localizationIndex < localizationCount; localizationIndex  += 1) {
                    // The loop stops at the first match; with codes whose swapped values are
                    // [other, preferred], the index ends at 1.
                    if (DictionaryUtils.swapBytes(d.getLocalizationCode(localizationIndex)) == preferredDuiLanguageEntry.id) {
                        break;
                    }
                }

                // Reaching the end means no match: a count of 3 leaves the index at 3, which is
                // out of range and so is reset.
                if (localizationIndex >= localizationCount) {
                    localizationIndex = 0; // fall back to the first localization
                }

                d.setLocalizationByIndex(localizationIndex);
            }
        }

        // The base method sets the same list index again and reads rows in the localization chosen
        // above.
        return super.buildSoftwareEntries(state);
    }

    @Override
    protected final DrawerAdapter createAdapter() {
        return new LocaleDrawerAdapter(this, this, collectItems());
    }
}
