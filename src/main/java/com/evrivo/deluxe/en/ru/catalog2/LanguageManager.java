/*
 * Lazily created singleton that tracks the languages offered in the catalog and a two-language
 * selection persisted in the Catalog preferences, and filters product lists by that selection. The
 * constructor and reload build the language list from visible products and restore the saved
 * choice. Getters call ensureLoaded, so a list emptied by clearLanguages is rebuilt on next use.
 * The "_all_languages" marker means no restriction on that side. filterByLanguages delegates to
 * SingleLanguageFilter or LanguagePairFilter, which read this manager's catalog, pairs and both
 * languages directly.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Pair;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.PrefsCategory;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class LanguageManager {

    /**
     * Distinct language codes in first-seen order, with "_all_languages" at the head when there
     * are two or more.
     */
    private final LinkedList<String> languages = new LinkedList<String>();
    private static LanguageManager instance;
	/**
	 * Current selection, read directly by the two filter classes. Either side may be
	 * "_all_languages".
	 */
	String firstLanguage;
	String secondLanguage;

    ProductCatalog catalog;
    /**
     * Featured collections. The filters expand an item through its featured filter only when the
     * item is in this list.
     */
    ArrayList<Dictionary2> pairs;
    private final SharedPreferences prefs;

	/**
	 * Preferences are fetched before reload, which needs them to restore the saved selection.
	 */
	private LanguageManager() {
		final Context context = LaunchApplication.getInstance();
		prefs = PrefsCategory.getPrefs(context, PrefsCategory.Catalog);

		reload();
	}

    /**
     * Maps the "_all_languages" marker to the lang_all string and any other code to its string
     * resource via ResourceUtils.
     */
    public static int getLanguageLabelId(Resources res, String lang) {
        final int labelId;
        if ("_all_languages".equals(lang)) {
            labelId = R.string.lang_all;
        } else {
            labelId = ResourceUtils.getLangStringId(res, lang);
        }
        return labelId;
    }

    /**
     * Pairs each language with its label id, then sorts with LanguageNameComparator:
     * "_all_languages" first, the rest by label text.
     */
    private static ArrayList<Pair<String, Integer>> sortLanguages(Resources res, Collection<String> langs) {
        ArrayList<Pair<String, Integer>> items = new ArrayList<Pair<String, Integer>>(langs.size());

        for (String l : langs) {
            items.add(new Pair<String, Integer>(l, LanguageManager.getLanguageLabelId(res, l)));
        }

        Collections.sort(items, new LanguageNameComparator(res));

        return items;
	}

    public static LanguageManager  getInstance() {
        if (instance == null) {
            instance = new LanguageManager();
        }
        return instance;
	}

    /** Collects the languages of all visible products and restores the saved language selection. */
    private void reload() {
        catalog = ProductCatalog.getInstance();
        // Each visible product adds its source and target language once. For example, en-ru and
        // ru-de give [en, ru, de], which becomes [_all_languages, en, ru, de].
        for (Dictionary2 rsi : catalog.getProductList()) {
            if (ProductCatalog.isVisible(rsi)) {
				if (!languages.contains(rsi.langFrom)) {
					languages.add(rsi.langFrom);
				}
				if (!languages.contains(rsi.langTo)) {
					languages.add(rsi.langTo);
				}
			}
		}
		if (languages.size() > 1) {
			languages.addFirst("_all_languages");
		}
		BrandSpecs.getInstance().cardModeFor(languages);

		// Restore user's choice of languages

		String lang = prefs.getString("flf", null);
        String lang2 = prefs.getString("flt", BrandSpecs.getInstance().getAppId());
        // When the brand has ads, the first language is forced to all languages. Otherwise a saved
        // value that is missing or no longer offered falls back to the head of the list.
        if (BrandSpecs.getInstance().hasAds()) {
            lang = "_all_languages";
        } else if (lang == null || !languages.contains(lang)) {
			lang = languages.getFirst();
		}
		firstLanguage = lang;
		// The second language defaults to the app id when nothing is saved, and falls back to the
		// head of the list when that value is not offered.
		secondLanguage = (lang2!=null && languages.contains(lang2)) ? lang2 : languages.getFirst();

        pairs = catalog.getFeatured().getCollections();
    }

    /**
     * Rebuilds only when the list is empty, such as after clearLanguages.
     */
    private void ensureLoaded() {
        if (languages.isEmpty()) {
            reload();
        }
    }

    public final ArrayList<Pair<String, Integer>> getLanguageEntries(Resources res, List<Dictionary2> purchased, CatalogFilter filterType) {

		String promptLang = firstLanguage;

        ensureLoaded();

		ArrayList<Pair<String, Integer>> items;

		// With the ALL category and an unrestricted first language, every catalog language is
		// offered. Otherwise only the given items' languages are offered, plus "_all_languages"
		// when they hold two or more.
		if (filterType == CatalogFilter.ALL && "_all_languages".equals(promptLang)) {
            items = sortLanguages(res, languages);
		} else {
			Set<String> langs = new HashSet<String>();
			for (Dictionary2 item : purchased) {
				langs.add(item.langFrom);
				langs.add(item.langTo);
			}
			if (langs.size() > 1) {
				langs.add("_all_languages");
			}

            items = sortLanguages(res, langs);

        }

        return items;
    }

    public final void clearLanguages() {
        languages.clear();
    }

    public final void setFirstLanguage(String lang) {
        firstLanguage = lang;
        // Stored with apply, which writes asynchronously. The value is not checked against the
        // language list.
        prefs.edit().putString("flf", lang).apply();
    }

    /** Resets both languages to all languages when a selected language is not found in the given items. */
    public final void validateSelection(List<Dictionary2> purchases) {
        boolean found1 = "_all_languages".equals(firstLanguage);
        boolean found2 = "_all_languages".equals(secondLanguage);
        for (Dictionary2 item : purchases ) {
            if (!found1 && (firstLanguage.equals(item.langFrom) || firstLanguage.equals(item.langTo))) {
                found1 = true;
            }
            if (!found2 && (secondLanguage.equals(item.langFrom) || secondLanguage.equals(item.langTo))) {
                found2 = true;
            }
            // Stops once both selections have been seen, possibly in different items.
            if (found1 && found2) break;
        }
        // If either language is missing, both are reset and persisted through the singleton.
        if (!found1 || !found2) {
            LanguageManager.getInstance().setFirstLanguage("_all_languages");
            LanguageManager.getInstance().setSecondLanguage("_all_languages");
        }
    }

	public final String getFirstLanguage() {
        ensureLoaded();
        return firstLanguage;
	}

    public final void setSecondLanguage(String lang) {
        secondLanguage = lang;
        prefs.edit().putString("flt", lang).apply();
    }

	public final boolean isFilterable(List<Dictionary2> items) {
        ensureLoaded();
        // Filtering needs two or more list entries, the marker included, and more than ten items.
        // For example, exactly 10 items returns false.
        return languages.size() > 1 && items.size() > 10;
    }

	public final String getSecondLanguage() {
        ensureLoaded();
        return secondLanguage;
	}

    public final List<Dictionary2> filterByLanguages(List<Dictionary2> items) {
        ensureLoaded();

        // With both sides unrestricted, the same list instance is returned, not a copy.
        if ("_all_languages".equals(firstLanguage) && "_all_languages".equals(secondLanguage)) {
            return items;
        }

        List<Dictionary2> filtered;

        // One side unrestricted: keep items that have the other language on either side.
        if ("_all_languages".equals(firstLanguage) || "_all_languages".equals(secondLanguage)) {
            String oneLang = "_all_languages".equals(firstLanguage) ? secondLanguage : firstLanguage;
            filtered = new SingleLanguageFilter(this, oneLang).filter(items);
        } else {
            filtered = new LanguagePairFilter(this).filter(items);
        }

        // An empty result becomes a lang_not_found marker, a lang_results heading with the first
        // language's items, then the same for the second. For example, selecting en and de with no
        // en-de item gives [lang_not_found, en heading, en items, de heading, de items].
        if (filtered.isEmpty()) {
            final LocalDictionary warndlDict1 = new LocalDictionary("lang_not_found", null, null);
            final LocalDictionary warndlDict2 = new LocalDictionary("lang_results", firstLanguage, null);
            final List<Dictionary2> filtered2 = new SingleLanguageFilter(this, firstLanguage).filter(items);
            filtered = new ArrayList<Dictionary2>();
            filtered.add(warndlDict1);
            filtered.add(warndlDict2);
            filtered.addAll(filtered2);
            // The second section is skipped when both languages are equal, which avoids listing
            // the same items twice.
            if (!secondLanguage.equals(firstLanguage)) {
                final LocalDictionary warndlDict3 = new LocalDictionary("lang_results", null, secondLanguage);
                final List<Dictionary2> filtered3 = new SingleLanguageFilter(this, secondLanguage).filter(items);
                filtered.add(warndlDict3);
                filtered.addAll(filtered3);
            }
        }

        return filtered;
    }
}
