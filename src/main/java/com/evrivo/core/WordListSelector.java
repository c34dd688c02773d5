package com.evrivo.core;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.wrappers.engine.JNIEngine.eWordListType;

import java.util.List;

/**
 * <p>
 * Class used to select dictionary or catalogue (list of dictionaries) and open
 * it for browsing in the main {@link Dictionary}.
 * </p>
 * 
 */
public class WordListSelector {

    /**
     * Dictionary manager instance
     */
    protected DictionaryManager source;

    /**
     * List of dictionary ids
     */
    protected List<Integer> ids;

    /**
     * List entry index
     * */
    private int index;

    /**
     * <p>
     * Constructor.
     * </p>
     * 
     * @param source dictionary manager which has all dictionaries in it.
     */
    public WordListSelector(DictionaryManager source) {
        this.source = source;
        // Runs before subclass fields are initialised, so overrides may use only source and ids.
        loadWordListIds();
        int wordListIndex = Settings2.getActiveListIndex();
        // A saved list not in ids falls back to index 0; with empty ids, applySelection throws
        // IndexOutOfBoundsException.
        index = ids.indexOf(wordListIndex);
        if (this.index == -1) {
            index = 0;
        }
    }

    /**
     * <p>
     * Factory method returning instance of appropriate subclass.
     * </p>
     */
    public static WordListSelector create(ActionBarActivity activity, DictionaryManager dm) {
        // A brand panel takes precedence; otherwise dictionaries come before catalogues, and the
        // result is null when neither exists.
        WordListSelector wls = BrandSpecs.getInstance().createExtraPanel(activity, dm);
        if (wls == null) {
            if (!dm.getDictionaryLists().isEmpty()) {
                wls = new WordListSelector(dm);
            } else if (!dm.getCatalogLists().isEmpty()) {
                wls = new CatalogSelector(dm);
            } else {
                wls = null;
            }
        }
        return wls;
    }

    /**
     * Fill ids collection
     */
    protected void loadWordListIds() {
        ids = source.getLists(eWordListType.DICTIONARY);
    }

    /**
     * <p>
     * Switches the main dictionary to use given list. If such
     * list exists in list of this selector, selector index will switch to it.
     * </p>
     * 
     * @param id id of list
     * @return <code>true</code> if list was switched, <code>flase</code>
     *         otherwise, in this case index will not be changed and dictionary
     *         will not switch too.
     */
    public final boolean selectItem(int id) {
        // This local shadows the field; the field changes only on a match.
        int index = ids.indexOf(id);
        if (index != -1) {
            this.index = index;
            applySelection();
            return true;
        }
        return false;
    }

    /**
     * Gets current dictionary.
     */
    public final Dictionary currentDictionary() {
        // Reapplies the selection on every call, so each call may also rewrite the saved list
        // index.
        applySelection();
        return source.getMainDictionary();
    }

    /**
     * <p>
     * Switches the main dictionary to use given list, whether or not this
     * selector contains it. The selector index is not changed.
     * </p>
     * 
     * @param id id of list
     * @return dictionary instance
     */
    public final Dictionary selectDictionary(int id) {
        // Leaves this.index unchanged, so the next applySelection switches back to the selector's
        // entry.
        selectWordList(id);
        return source.getMainDictionary();
    }

    /**
     * <p>
     * Sets given index to the main dictionary and stores it in the settings.
     * </p>
     */
    private void selectWordList(int index) {
        // The first catalogue list is saved as active only when notifications are on.
        if (BrandSpecs.getInstance().isNotificationOn() || source.getCatalogLists().isEmpty()
                || (index != source.getCatalogLists().get(0))) {
            Settings2.setActiveListIndex(index);
        }
        source.getMainDictionary().setCurrentListIndex(index);
    }

    public final boolean isReady() {
        return currentDictionary().hasDictionaryPair();
    }

    public final void applySelection() {
        selectWordList(ids.get(index));
    }
}
