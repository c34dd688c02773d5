/*
 * Filter that keeps items whose two languages equal the manager's first and second selection in
 * either direction. For example, a selection of en and ru matches both en→ru and ru→en.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import com.evrivo.deluxe.en.ru.filter.ItemFilter;

final class LanguagePairFilter extends Filter<Dictionary2> {
    final LanguageManager manager;

    LanguagePairFilter(LanguageManager manager) {
        this.manager = manager;
    }

    @Override
    final boolean matches(Object obj) {
        final Dictionary2 item = ((Dictionary2) obj);
        // A featured collection listed in pairs passes if any of its member items covers the pair.
        // Other items, including collections with no featured filter found, are tested on their
        // own two languages.
        final ItemFilter sub =
                item.isCollection() && manager.pairs.contains(item)
                        ? manager.catalog.getFeatured().findFilter(item)
                        : null;

        if (sub != null) {
            boolean match = false;
            NEXT:
            for (Dictionary2 ent : sub.items) {
                if (manager.firstLanguage.equals(ent.langFrom) && manager.secondLanguage.equals(ent.langTo)
                        ||
                    manager.firstLanguage.equals(ent.langTo) && manager.secondLanguage.equals(ent.langFrom)) {
                    match = true;
                    break NEXT;
                }
            }
            return match;

        } else {
            return manager.firstLanguage.equals(item.langFrom) && manager.secondLanguage.equals(item.langTo)
                    ||
                   manager.firstLanguage.equals(item.langTo) && manager.secondLanguage.equals(item.langFrom);
        }
    }
}
