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
    final SettingsGamesActivityGroups activity;

    ItemClickListener(SettingsGamesActivityGroups activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Language mFrom = Language.fromId(activity.fromLanguageId);
        Language mTo = Language.fromId(activity.toLanguageId);
        // use the direct direction if available, otherwise the reverse one
        if (!activity.catalog.trySetDirection(mFrom, mTo)) {
            activity.catalog.trySetDirection(mTo, mFrom);
        }
        JSONObject selectedItem;
        if (!view.getContentDescription().toString().contains("clicked")) {
            view.setContentDescription(view.getContentDescription() + "clicked");
        }
        if (!activity.purchased && activity.entries.get(position).isPaid()) {
            PurchaseDialog purchaseDialog = new PurchaseDialog(activity);
            purchaseDialog.setCancelable(true);
            purchaseDialog.show();
        } else {
            if (activity.entries.get(position).isGroup()) {
                selectedItem = activity.createJSONObject(activity.entries.get(position));
                if (!activity.isContainsInList(selectedItem, ListKind.MAIN)
                        && !activity.isHierarchyListContainsNextItem(activity.secondList, activity.hierarchy)) {
                    activity.mainList.put(selectedItem);
                    activity.setCellState(view, CellState.CHECKED);
                    ArrayList<Integer> checkerList = new ArrayList<>();
                    checkerList.addAll(activity.hierarchy);
                    // while a whole level is selected, select its parent entry as well
                    while ((activity.allSelected(activity.mainList, activity.secondList, checkerList, true)
                            || activity.allSelected(activity.mainList, activity.secondList, checkerList, false))
                            && checkerList.size() != 0) {
                        FCSettingsFragment.updateSelectAllItem(activity.selectAllItem, false);
                        activity.checkHierarchyItem(checkerList);
                        ArrayList<Integer> mCurrentHierarchy = new ArrayList<>();
                        for (int i = 0; i < checkerList.size() - 1; i++) {
                            // take all items except last
                            mCurrentHierarchy.add(checkerList.get(i));
                        }
                        // take last item (position in hierarchy list)
                        int any = checkerList.get(checkerList.size() - 1);
                        ArrayList<DictionaryEntry> arrD = new ArrayList<>();
                        arrD.addAll(activity.catalog.getEntries(mCurrentHierarchy));
                        activity.secondList.put(activity.createJSONObject(arrD.get(any)));
                        checkerList.remove(checkerList.size() - 1);
                    }
                } else if (!activity.isContainsInList(selectedItem, ListKind.MAIN)) {
                    if (activity.isHierarchyListContainsNextItem(activity.secondList, activity.hierarchy)) {
                        FCSettingsFragment.updateSelectAllItem(activity.selectAllItem, true);
                        ArrayList<Integer> champeones = new ArrayList<>();
                        String currentHierarchy = CatalogHelper.listToHierarchyKey(activity.hierarchy);
                        for (int state = activity.secondList.length() - 1; state >= 0; state--) {
                            try {
                                JSONArray child = activity.secondList.getJSONObject(state).getJSONArray("ierarhy");
                                if (currentHierarchy.startsWith(CatalogHelper.jsonToHierarchyKey(child))) {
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
                        ArrayList<Integer> mCurrentHierarchy = new ArrayList<>();
                        ArrayList<Integer> mHierarchySample = new ArrayList<>();
                        for (int i = 0; i < activity.hierarchy.size(); i++) {
                            mHierarchySample.add(activity.hierarchy.get(i));
                        }
                        mCurrentHierarchy.addAll(mHierarchySample);
                        // select the siblings on every level between the item and the removed parent
                        while (mCurrentHierarchy.size() != champeones.size() - 1) {
                            ArrayList<DictionaryEntry> siblings = new ArrayList<>();
                            siblings.addAll(activity.catalog.getEntries(mCurrentHierarchy));
                            for (int i = 0; i < siblings.size(); i++) {
                                if (i != position) {
                                    if (siblings.get(0).isGroup()) {
                                        activity.mainList.put(activity.createJSONObject(siblings.get(i)));
                                    } else {
                                        activity.secondList.put(activity.createJSONObject(siblings.get(i)));
                                    }
                                }
                            }
                            position = mCurrentHierarchy.get(mCurrentHierarchy.size() - 1);
                            mCurrentHierarchy.remove(mCurrentHierarchy.size() - 1);
                        }
                        activity.setCellState(view, CellState.UNCHECKED);
                    } else {
                        FCSettingsFragment.updateSelectAllItem(activity.selectAllItem, true);
                        activity.setCellState(view, CellState.UNCHECKED);
                    }
                } else {
                    FCSettingsFragment.updateSelectAllItem(activity.selectAllItem, true);
                    activity.setCellState(view, CellState.UNCHECKED);
                }
            } else {
                selectedItem = activity.createJSONObject(activity.entries.get(position));
                if (!activity.isContainsInList(selectedItem, ListKind.SECOND)
                        && !activity.isHierarchyListContainsNextItem(activity.secondList, activity.hierarchy)) {
                    activity.replaceItemInSecondList(position);
                    activity.secondList.put(selectedItem);
                    activity.setCellState(view, CellState.CHECKED);
                    ArrayList<Integer> checkerList = new ArrayList<>();
                    checkerList.addAll(activity.hierarchy);
                    if (!activity.allSelected(activity.mainList, activity.secondList, checkerList, true)
                            && !activity.allSelected(activity.mainList, activity.secondList, checkerList, false)) {
                        if (activity.isHierarchyListContainsNextItem(activity.secondList, activity.hierarchy)) {
                            FCSettingsFragment.updateSelectAllItem(activity.selectAllItem, false);
                        }
                    } else {
                        FCSettingsFragment.updateSelectAllItem(activity.selectAllItem, false);
                    }
                    // while a whole level is selected, select its parent entry as well
                    while ((activity.allSelected(activity.mainList, activity.secondList, checkerList, true)
                            || activity.allSelected(activity.mainList, activity.secondList, checkerList, false))
                            && checkerList.size() != 0) {
                        FCSettingsFragment.updateSelectAllItem(activity.selectAllItem, false);
                        if (activity.hierarchy.size() != 0) {
                            activity.checkHierarchyItem(checkerList);
                            ArrayList<Integer> mCurrentHierarchy = new ArrayList<>();
                            for (int i = 0; i < checkerList.size() - 1; i++) {
                                // take all items except last
                                mCurrentHierarchy.add(checkerList.get(i));
                            }
                            // take last item (position in hierarchy list)
                            int any = checkerList.get(checkerList.size() - 1);
                            ArrayList<DictionaryEntry> arrD = new ArrayList<>();
                            arrD.addAll(activity.catalog.getEntries(mCurrentHierarchy));
                            activity.secondList.put(activity.createJSONObject(arrD.get(any)));
                        }
                        checkerList.remove(checkerList.size() - 1);
                    }
                } else if (!activity.isContainsInList(selectedItem, ListKind.SECOND)) {
                    if (activity.isHierarchyListContainsNextItem(activity.secondList, activity.hierarchy)) {
                        FCSettingsFragment.updateSelectAllItem(activity.selectAllItem, true);
                        String currentHierarchy = CatalogHelper.listToHierarchyKey(activity.hierarchy);
                        ArrayList<Integer> champeones = new ArrayList<>();
                        for (int state = activity.secondList.length() - 1; state >= 0; state--) {
                            try {
                                JSONArray child = activity.secondList.getJSONObject(state).getJSONArray("ierarhy");
                                if (currentHierarchy.startsWith(CatalogHelper.jsonToHierarchyKey(child))) {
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
                            activity.entries = activity.catalog.getEntries(mCurrentHierarchy);
                            for (int i = 0; i < activity.entries.size(); i++) {
                                if (i != position) {
                                    activity.secondList.put(activity.createJSONObject(activity.entries.get(i)));
                                }
                            }
                            position = mCurrentHierarchy.get(mCurrentHierarchy.size() - 1);
                            mCurrentHierarchy.remove(mCurrentHierarchy.size() - 1);
                        }
                        activity.setCellState(view, CellState.UNCHECKED);
                    } else {
                        FCSettingsFragment.updateSelectAllItem(activity.selectAllItem, true);
                        activity.setCellState(view, CellState.UNCHECKED);
                    }
                } else {
                    FCSettingsFragment.updateSelectAllItem(activity.selectAllItem, true);
                    activity.setCellState(view, CellState.UNCHECKED);
                }
            }
            // hand both selection lists over
            activity.selectionStore.setSecondList(activity.secondList);
            activity.selectionStore.setMainList(activity.mainList);
        }
    }
}
