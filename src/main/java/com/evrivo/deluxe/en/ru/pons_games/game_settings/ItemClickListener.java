/*
 * Handles taps on rows of a hierarchical catalog list in a game settings screen. It keeps two JSON
 * selection arrays on the activity: mainList holds word entries, and secondList holds topic
 * entries that are selected as a whole. If the product has not been bought, a tap on a locked row
 * opens a purchase dialog. Any other tap either selects the entry and then repeatedly promotes a
 * fully selected level to its parent topic, or deselects it and breaks an enclosing selected topic
 * into its remaining children. The listener reads and replaces the activity's lists directly, then
 * passes both to the adapter.
 */
package com.evrivo.deluxe.en.ru.pons_games.game_settings;

import android.view.View;
import android.widget.AdapterView;

import com.evrivo.core.Language;
import com.evrivo.deluxe.en.ru.PurchaseDialog;
import com.evrivo.deluxe.en.ru.catalog.DictionaryEntry;
import com.evrivo.deluxe.en.ru.flashcard.ui.FCSettingsFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Owning screen; every list, catalog, menu item and flag this listener reads or changes lives
     * on it.
     */
    final SettingsGamesActivityGroups activity;

    ItemClickListener(SettingsGamesActivityGroups activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Language mFrom = Language.fromCode(activity.fromLang);
        Language mTo = Language.fromCode(activity.toLang);
        // use the direct direction if available, otherwise the reverse one
        if (!activity.catalog.openLanguages(mFrom, mTo)) {
            activity.catalog.openLanguages(mTo, mFrom);
        }
        JSONObject selectedItem;
        // The marker is appended only once, so repeated taps leave a single "clicked" suffix on
        // the description.
        if (!view.getContentDescription().toString().contains("clicked")) {
            view.setContentDescription(view.getContentDescription() + "clicked");
        }
        // A locked row stays unselectable until stateProduct is true; this branch touches neither
        // list nor the adapter.
        if (!activity.stateProduct && activity.items.get(position).isLocked()) {
            PurchaseDialog purchaseDialog = new PurchaseDialog(activity);
            purchaseDialog.setCancelable(true);
            purchaseDialog.show();
        } else {
            // Word entries go to mainList and all others to secondList; the two branches below
            // mirror each other with small differences.
            if (activity.items.get(position).isWordEntry()) {
                selectedItem = activity.toJson(activity.items.get(position));
                // The entry is selected only when removeMatching returns false and
                // matchesAnyPrefix finds no stored topic covering the current hierarchy path;
                // otherwise a later branch deselects it.
                if (!activity.removeMatching(selectedItem, ListKind.MAIN)
                        && !SettingsGamesActivityGroups.matchesAnyPrefix(activity.secondList, activity.hierarchy)) {
                    activity.mainList.put(selectedItem);
                    SettingsGamesActivityGroups.setCellState(view, CellState.CHECKED);
                    // Works on a copy, so the activity's hierarchy is left intact while levels are
                    // popped off.
                    ArrayList<Integer> checkerList = new ArrayList<>();
                    checkerList.addAll(activity.hierarchy);
                    // while a whole level is selected, select its parent entry as well
                    while ((activity.allSelected(activity.mainList, activity.secondList, checkerList, true)
                            || activity.allSelected(activity.mainList, activity.secondList, checkerList, false))
                            && checkerList.size() != 0) {
                        FCSettingsFragment.updateSelectAllItem(activity.selectMenuItem, false);
                        // Called with the path of the level being promoted, before its parent
                        // entry is added to secondList.
                        activity.removeDescendants(checkerList);
                        // Example: checkerList [2, 5] gives parent path [2] and index 5, so entry
                        // 5 under [2] goes into secondList and checkerList shrinks to [2]. The
                        // next pass checks level [2] and may add entry 2 of the root.
                        ArrayList<Integer> mCurrentHierarchy = new ArrayList<>();
                        for (int i = 0; i < checkerList.size() - 1; i++) {
                            // take all items except last
                            mCurrentHierarchy.add(checkerList.get(i));
                        }
                        // take last item (position in hierarchy list)
                        int any = checkerList.get(checkerList.size() - 1);
                        ArrayList<DictionaryEntry> arrD = new ArrayList<>();
                        arrD.addAll(activity.catalog.loadEntries(mCurrentHierarchy));
                        activity.secondList.put(activity.toJson(arrD.get(any)));
                        // Popping the last index moves one level up; the size check in the loop
                        // condition stops the climb at the root.
                        checkerList.remove(checkerList.size() - 1);
                    }
                } else if (!activity.removeMatching(selectedItem, ListKind.MAIN)) {
                    // A topic stored in secondList encloses this word, so that topic is removed
                    // and the word's siblings are selected one by one instead.
                    if (SettingsGamesActivityGroups.matchesAnyPrefix(activity.secondList, activity.hierarchy)) {
                        FCSettingsFragment.updateSelectAllItem(activity.selectMenuItem, true);
                        ArrayList<Integer> champeones = new ArrayList<>();
                        // Key of the current path; each stored topic whose key is a prefix of it
                        // is an ancestor.
                        String currentHierarchy = CatalogHelper.listToHierarchyKey(activity.hierarchy);
                        // Iterates backwards so that removing an index does not shift entries that
                        // have not been visited yet.
                        for (int state = activity.secondList.length() - 1; state >= 0; state--) {
                            try {
                                JSONArray child = activity.secondList.getJSONObject(state).getJSONArray("ierarhy");
                                if (currentHierarchy.startsWith(CatalogHelper.jsonToHierarchyKey(child))) {
                                    // withoutIndex yields a new array, which is assigned back to
                                    // the activity's field.
                                    activity.secondList = SettingsGamesActivityGroups.withoutIndex(activity.secondList, state);
                                    // remember the hierarchy path of the removed parent entry
                                    for (int idx = 0; idx < child.length(); idx++) {
                                        champeones.add(Integer.valueOf(child.getInt(idx)));
                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed entry is logged and skipped, and the scan continues
                                // with the rest.
                                e.printStackTrace();
                            }
                        }
                        ArrayList<Integer> mCurrentHierarchy = new ArrayList<>();
                        ArrayList<Integer> mHierarchySample = new ArrayList<>();
                        for (int i = 0; i < activity.hierarchy.size(); i++) {
                            mHierarchySample.add(activity.hierarchy.get(i));
                        }
                        mCurrentHierarchy.addAll(mHierarchySample);
                        // select the siblings on every level between the item and the removed parent
                        while (mCurrentHierarchy.size() != champeones.size() - 1) {
                            ArrayList<DictionaryEntry> siblings = new ArrayList<>();
                            siblings.addAll(activity.catalog.loadEntries(mCurrentHierarchy));
                            for (int i = 0; i < siblings.size(); i++) {
                                if (i != position) {
                                    // The kind of the first entry decides the target list for
                                    // every sibling on this level.
                                    if (siblings.get(0).isWordEntry()) {
                                        activity.mainList.put(activity.toJson(siblings.get(i)));
                                    } else {
                                        activity.secondList.put(activity.toJson(siblings.get(i)));
                                    }
                                }
                            }
                            // The index just left becomes the entry to skip on the next, higher
                            // level, so the path back to the tapped item stays unselected.
                            position = mCurrentHierarchy.get(mCurrentHierarchy.size() - 1);
                            mCurrentHierarchy.remove(mCurrentHierarchy.size() - 1);
                        }
                        SettingsGamesActivityGroups.setCellState(view, CellState.UNCHECKED);
                    } else {
                        // No enclosing topic was found, so the cell is simply shown as unchecked.
                        FCSettingsFragment.updateSelectAllItem(activity.selectMenuItem, true);
                        SettingsGamesActivityGroups.setCellState(view, CellState.UNCHECKED);
                    }
                } else {
                    // The select-all item is updated with true and the cell shows unchecked, with
                    // no further list changes made here.
                    FCSettingsFragment.updateSelectAllItem(activity.selectMenuItem, true);
                    SettingsGamesActivityGroups.setCellState(view, CellState.UNCHECKED);
                }
            } else {
                selectedItem = activity.toJson(activity.items.get(position));
                if (!activity.removeMatching(selectedItem, ListKind.SECOND)
                        && !SettingsGamesActivityGroups.matchesAnyPrefix(activity.secondList, activity.hierarchy)) {
                    // Called with the row position before the topic itself is stored in
                    // secondList.
                    activity.removeSubtree(position);
                    activity.secondList.put(selectedItem);
                    SettingsGamesActivityGroups.setCellState(view, CellState.CHECKED);
                    ArrayList<Integer> checkerList = new ArrayList<>();
                    checkerList.addAll(activity.hierarchy);
                    // The select-all item is set to false when this level is fully selected or a
                    // stored topic covers the current path; otherwise it is left unchanged.
                    if (!activity.allSelected(activity.mainList, activity.secondList, checkerList, true)
                            && !activity.allSelected(activity.mainList, activity.secondList, checkerList, false)) {
                        if (SettingsGamesActivityGroups.matchesAnyPrefix(activity.secondList, activity.hierarchy)) {
                            FCSettingsFragment.updateSelectAllItem(activity.selectMenuItem, false);
                        }
                    } else {
                        FCSettingsFragment.updateSelectAllItem(activity.selectMenuItem, false);
                    }
                    // while a whole level is selected, select its parent entry as well
                    while ((activity.allSelected(activity.mainList, activity.secondList, checkerList, true)
                            || activity.allSelected(activity.mainList, activity.secondList, checkerList, false))
                            && checkerList.size() != 0) {
                        FCSettingsFragment.updateSelectAllItem(activity.selectMenuItem, false);
                        if (activity.hierarchy.size() != 0) {
                            activity.removeDescendants(checkerList);
                            ArrayList<Integer> mCurrentHierarchy = new ArrayList<>();
                            for (int i = 0; i < checkerList.size() - 1; i++) {
                                // take all items except last
                                mCurrentHierarchy.add(checkerList.get(i));
                            }
                            // take last item (position in hierarchy list)
                            int any = checkerList.get(checkerList.size() - 1);
                            ArrayList<DictionaryEntry> arrD = new ArrayList<>();
                            arrD.addAll(activity.catalog.loadEntries(mCurrentHierarchy));
                            activity.secondList.put(activity.toJson(arrD.get(any)));
                        }
                        // Unlike the word branch, the pop sits outside the inner block, so the
                        // loop still climbs when that block is skipped.
                        checkerList.remove(checkerList.size() - 1);
                    }
                } else if (!activity.removeMatching(selectedItem, ListKind.SECOND)) {
                    if (SettingsGamesActivityGroups.matchesAnyPrefix(activity.secondList, activity.hierarchy)) {
                        FCSettingsFragment.updateSelectAllItem(activity.selectMenuItem, true);
                        String currentHierarchy = CatalogHelper.listToHierarchyKey(activity.hierarchy);
                        ArrayList<Integer> champeones = new ArrayList<>();
                        for (int state = activity.secondList.length() - 1; state >= 0; state--) {
                            try {
                                JSONArray child = activity.secondList.getJSONObject(state).getJSONArray("ierarhy");
                                if (currentHierarchy.startsWith(CatalogHelper.jsonToHierarchyKey(child))) {
                                    // Same backwards removal as in the word branch; the array is
                                    // replaced, not edited in place.
                                    activity.secondList = SettingsGamesActivityGroups.withoutIndex(activity.secondList, state);
                                    // remember the hierarchy path of the removed parent entry
                                    for (int idx = 0; idx < child.length(); idx++) {
                                        champeones.add(Integer.valueOf(child.getInt(idx)));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        ArrayList<Integer> mHierarchySample = new ArrayList<>();
                        for (int i = 0; i < activity.hierarchy.size(); i++) {
                            mHierarchySample.add(activity.hierarchy.get(i));
                        }
                        ArrayList<Integer> mCurrentHierarchy = new ArrayList<>();
                        mCurrentHierarchy.addAll(mHierarchySample);
                        // select the siblings on every level between the item and the removed parent
                        while (mCurrentHierarchy.size() != champeones.size() - 1) {
                            ArrayList<DictionaryEntry> siblings = new ArrayList<>();
                            siblings.addAll(activity.catalog.loadEntries(mCurrentHierarchy));
                            for (int i = 0; i < siblings.size(); i++) {
                                if (i != position) {
                                    // Unlike the word branch, every sibling goes into secondList
                                    // regardless of its kind.
                                    activity.secondList.put(activity.toJson(siblings.get(i)));
                                }
                            }
                            position = mCurrentHierarchy.get(mCurrentHierarchy.size() - 1);
                            mCurrentHierarchy.remove(mCurrentHierarchy.size() - 1);
                        }
                        // The cell is unchecked after its enclosing topic has been replaced by the
                        // individual siblings.
                        SettingsGamesActivityGroups.setCellState(view, CellState.UNCHECKED);
                    } else {
                        FCSettingsFragment.updateSelectAllItem(activity.selectMenuItem, true);
                        SettingsGamesActivityGroups.setCellState(view, CellState.UNCHECKED);
                    }
                } else {
                    FCSettingsFragment.updateSelectAllItem(activity.selectMenuItem, true);
                    SettingsGamesActivityGroups.setCellState(view, CellState.UNCHECKED);
                }
            }
            // hand both selection lists over
            activity.adapter.setTopicsData(activity.secondList);
            activity.adapter.setWordsData(activity.mainList);
        }
    }
}
