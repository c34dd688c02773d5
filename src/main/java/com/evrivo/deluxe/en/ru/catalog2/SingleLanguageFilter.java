/*
 * Filter that keeps items having the given language as source or target. A featured collection
 * listed in the manager's pairs passes when any of its member items has that language.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import com.evrivo.deluxe.en.ru.filter.ItemFilter;

final class SingleLanguageFilter extends Filter<Dictionary2> {
    final String language;
    final LanguageManager manager;

    SingleLanguageFilter(LanguageManager manager, String lang) {
        this.manager = manager;
        this.language = lang;
    }

    @Override
    final boolean matches(Object obj) {
        final Dictionary2 rsi = ((Dictionary2) obj);
        final ItemFilter sub =
            rsi.isCollection() && manager.pairs.contains(rsi)
                ? manager.catalog.getFeatured().findFilter(rsi)
                : null;

        if (sub != null) {
            // Returns on the first matching member. A featured filter with no items rejects the
            // collection.
            for (Dictionary2 item : sub.items) {
                if (language.equals(item.langFrom) || language.equals(item.langTo)) {
                    return true;
                }
            }
            return false;
        } else {
            return language.equals(rsi.langFrom) || language.equals(rsi.langTo);
        }
    }
}
