/*
 * Comparator for (language, label id) pairs that places "_all_languages" before everything else.
 * Other pairs are ordered by their label strings from the resources using String.compareTo, so
 * ordering is by character code, not locale-aware.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import android.content.res.Resources;
import android.util.Pair;

import java.util.Comparator;

final class LanguageNameComparator implements Comparator {

    final Resources resources;

    LanguageNameComparator(Resources resources) {
        this.resources = resources;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Pair<String, Integer> l1 = (Pair<String, Integer>) o1;
        Pair<String, Integer> l2 = (Pair<String, Integer>) o2;
        return "_all_languages".equals(l2.first) && "_all_languages".equals(l1.first)
                ? 0
                : "_all_languages".equals(l1.first)
                    ? -1
                    : "_all_languages".equals(l2.first)
                        ? 1
                        : resources.getString(l1.second).compareTo(resources.getString(l2.second));
    }
}
