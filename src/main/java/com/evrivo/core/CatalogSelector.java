package com.evrivo.core;

import com.evrivo.wrappers.engine.JNIEngine.eWordListType;

/**
 * <p>
 * Selector over the catalogue word lists.
 * </p>
 */
public final class CatalogSelector extends WordListSelector {

    public CatalogSelector(DictionaryManager dm) {
        super(dm);
    }

    /**
     * Called from the base constructor, so only inherited fields like source are usable here.
     */
    @Override
    protected final void loadWordListIds() {
        ids = source.getLists(eWordListType.CATALOG);
    }
}
