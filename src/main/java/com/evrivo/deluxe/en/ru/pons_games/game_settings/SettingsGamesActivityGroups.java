/*
 * Lets the user choose, one catalog level at a time, which entries count as selected, keeping the
 * choice in two JSON arrays whose entries each carry an "ierarhy" index path. The level shown is
 * the index path passed in the intent; onStart opens the catalog and loads that level's entries,
 * onStop closes it, and the selection helpers need that open catalog. Selecting or clearing a
 * level rewrites both arrays by matching hierarchy-key prefixes, then pushes them to the list
 * adapter, and onPause writes them back to the files they were loaded from. Back navigation
 * finishes this screen and starts a fresh one for the parent level.
 */
package com.evrivo.deluxe.en.ru.pons_games.game_settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog.DictionaryEntry;
import com.evrivo.deluxe.en.ru.catalog.GameEngineLoader;
import com.evrivo.deluxe.en.ru.dialogs.CommonDialogText;
import com.evrivo.deluxe.en.ru.dialogs.DialogTag;
import com.evrivo.deluxe.en.ru.flashcard.ui.FCSettingsFragment;
import com.evrivo.deluxe.en.ru.util.TextFiles;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsGamesActivityGroups extends ActionBarActivity {
    CatalogAdapter adapter;
    GameEngineLoader catalog;
    private ListView categoryListView;
    MenuItem selectMenuItem;
    /**
     * Index path of the level on screen; empty means the top level, and each index picks an entry
     * within the level above it.
     */
    public ArrayList<Integer> hierarchy;
    private String firstCacheKey;
    private String secondCacheKey;
    /**
     * When a selection is expanded, word entries go to mainList and other entries to secondList;
     * removals replace these arrays with new ones instead of changing them, so anything holding an
     * older reference sees stale data until it is re-sent.
     */
    JSONArray mainList;
    JSONArray secondList;
    String fromLang;
    String toLang;
    boolean stateProduct;
    /**
     * Entries of the current level, reloaded in each onStart.
     */
    List<DictionaryEntry> items;
    private String languageCode;
    private int sampleType;
    /**
     * Set to NavigationState.BACK when this screen closes through showDictionaryFinder.
     */
    public static int transitionState;
    /**
     * The extra keys written here are the ones onCreate reads back, so a renamed key has to change
     * on both sides.
     */
    public static Intent createIntent(final Context ctx, final ArrayList<Integer> hierarchy,
                                      final String changedLangFrom, final String changedLangTo, final boolean stateproduct,
                                      final int sampleType) {
        final Intent intent = new Intent(ctx, SettingsGamesActivityGroups.class);
        intent.putIntegerArrayListExtra("IERARHY", hierarchy);
        intent.putExtra("changedLangFrom", changedLangFrom);
        intent.putExtra("changedLangTo", changedLangTo);
        intent.putExtra("stateproduct", stateproduct);
        intent.putExtra("typeofsample", sampleType);
        return intent;
    }

    public static void launch(final Activity activity, final ArrayList<Integer> hierarchy,
                              final String changedLangFrom, final String changedLangTo, final boolean stateproduct,
                              final int sampleType) {
        activity.startActivity(createIntent(activity, hierarchy, changedLangFrom, changedLangTo, stateproduct,
                sampleType));
    }

    /**
     * Reads the level and language pair from the intent and loads both arrays for the current
     * product's language code before binding them to a CatalogAdapter; catalog is still unopened
     * at this point and is only opened in onStart.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(getResources().getString(R.string.settings_game_vocabulary));
        setContentView(R.layout.settings_category);

        final Intent intent = this.getIntent();
        hierarchy = new ArrayList<Integer>();
        hierarchy = intent.getIntegerArrayListExtra("IERARHY");

        languageCode = LaunchApplication.getCurrentProduct().code;
        fromLang = this.getIntent().getExtras().getString("changedLangFrom");
        toLang = this.getIntent().getExtras().getString("changedLangTo");
        stateProduct = this.getIntent().getExtras().getBoolean("stateproduct");
        sampleType = this.getIntent().getExtras().getInt("typeofsample");
        categoryListView = (ListView) findViewById(R.id.settings_listview_categories);

        // Only screens started by showDictionaryFinder below the top level carry "nameheader";
        // without it getString returns null, length() throws, and the catch keeps the default
        // title.
        try {
            final String namehref = this.getIntent().getExtras().getString("nameheader");
            if (namehref.length() != 0) {
                getSupportActionBar().setTitle(namehref);
            }
        } catch (final Exception ex) {
        }

        final Pair<JSONArray, JSONArray> data = CatalogHelper.loadSettingsData(languageCode, fromLang, toLang);

        mainList = data.first;
        secondList = data.second;

        // onPause saves mainList to the first of these paths and secondList to the second.
        firstCacheKey = CatalogHelper.settingsFilePaths(languageCode).first;
        secondCacheKey = CatalogHelper.settingsFilePaths(languageCode).second;

        adapter = new CatalogAdapter(SettingsGamesActivityGroups.this, hierarchy, mainList, secondList, fromLang,
                toLang, stateProduct, sampleType);
        categoryListView.setAdapter(adapter);
        categoryListView.setOnItemClickListener(new ItemClickListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.settings_menu, menu);
        selectMenuItem = menu.findItem(R.id.select_deselect_items);
        // Same test as the toggle in onOptionsItemSelected: the level counts as selected when all
        // its selectable entries sit in either array, or when secondList holds an entry whose key
        // the current key starts with, which is this node or one above it, since removeSubtree
        // builds child keys by extending the parent key.
        final boolean selectIcon = (allSelected(mainList, secondList, hierarchy, true)
                || allSelected(mainList, secondList, hierarchy, false) || matchesAnyPrefix(secondList, hierarchy));
        if (selectIcon) {
            FCSettingsFragment.updateSelectAllItem(selectMenuItem, false);
        } else {
            FCSettingsFragment.updateSelectAllItem(selectMenuItem, true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean result = false;
        // The back key is consumed and leads to the same parent-level navigation as the home
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDictionaryFinder();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_help:
                CommonDialogText.showMessageWithTitle(this, getString(R.string.flashcard_dialog_what_to_do),
                        Html.fromHtml(getString(R.string.description_topics_and_words)).toString(),
                        DialogTag.GAMES_SETTINGS_HELP);
                break;
            case android.R.id.home:
                showDictionaryFinder();
                break;
            case R.id.select_deselect_items:
                // Copies are taken before hierarchy and the arrays change below; currentSubItems
                // later decides which visible rows count as locked when clearing.
                final ArrayList<Integer> currentHierarchy = new ArrayList<Integer>();
                currentHierarchy.addAll(hierarchy);
                final ArrayList<DictionaryEntry> currentSubItems = new ArrayList<DictionaryEntry>();
                currentSubItems.addAll(catalog.loadEntries(hierarchy));

                // Not yet selected, so the whole level is selected; entries for this node and for
                // every child subtree are cleared first so nothing is listed twice.
                if (!allSelected(mainList, secondList, currentHierarchy, true)
                        && !allSelected(mainList, secondList, currentHierarchy, false)
                        && !matchesAnyPrefix(secondList, hierarchy)) {
                    FCSettingsFragment.updateSelectAllItem(item, false);
                    removeDescendants(hierarchy);
                    for (int i = 0; i < items.size(); i++) {
                        removeSubtree(i);
                    }
                    // At the top level each entry is added on its own, with locked ones skipped
                    // unless stateProduct is set.
                    if (hierarchy.size() == 0) {
                        for (int i = 0; i < items.size(); i++) {

                            if (stateProduct == true) {
                                secondList.put(toJson(items.get(i)));
                            } else {
                                if (!items.get(i).isLocked()) {
                                    secondList.put(toJson(items.get(i)));
                                }
                            }
                        }
                        for (int i = 0, size = categoryListView.getChildCount(); i < size; i++) {
                            if (stateProduct == true) {
                                setCellState(categoryListView.getChildAt(i), CellState.SELECTED);
                            } else {
                                if (!items.get(i).isLocked()) {
                                    setCellState(categoryListView.getChildAt(i), CellState.SELECTED);
                                }
                            }

                        }
                    } else if (hierarchy.size() != 0) {
                        // Below the top level the current node itself goes into secondList as one
                        // entry, looked up by its last index among the entries of the parent path.
                        final ArrayList<Integer> parentHierarchy = new ArrayList<Integer>();
                        parentHierarchy.addAll(hierarchy);
                        int par = parentHierarchy.get(parentHierarchy.size() - 1);
                        parentHierarchy.remove(parentHierarchy.size() - 1);
                        final List<DictionaryEntry> prevItems = catalog.loadEntries(parentHierarchy);
                        secondList.put(toJson(prevItems.get(par)));
                        // Walk up while the parent level becomes fully selected
                        while ((allSelected(mainList, secondList, parentHierarchy, true)
                                || allSelected(mainList, secondList, parentHierarchy, false))
                                && parentHierarchy.size() != 0) {
                            // Once all siblings are chosen, the parent's subtree is collapsed and
                            // the parent added one level up; e.g. from [4,1], if every [4,*] is
                            // present those entries and [4] are removed and [4] is re-added, then
                            // the empty path ends the loop.
                            removeDescendants(parentHierarchy);
                            final ArrayList<Integer> newhirarchy = new ArrayList<Integer>();
                            for (int i = 0; i < parentHierarchy.size() - 1; i++) {
                                newhirarchy.add(parentHierarchy.get(i));
                            }

                            par = parentHierarchy.get(parentHierarchy.size() - 1);
                            final ArrayList<DictionaryEntry> prevItemss = new ArrayList<DictionaryEntry>();
                            prevItemss.addAll(catalog.loadEntries(newhirarchy));
                            secondList.put(toJson(prevItemss.get(par)));
                            parentHierarchy.remove(parentHierarchy.size() - 1);
                        }
                        for (int i = 0, size = categoryListView.getChildCount(); i < size; i++) {
                            setCellState(categoryListView.getChildAt(i), CellState.SELECTED);
                        }
                    }
                } else {
                    // Already selected in some form, so the level is cleared; parentKey is the
                    // current level's key.
                    FCSettingsFragment.updateSelectAllItem(item, true);
                    final String parentKey;

                    parentKey = CatalogHelper.listToHierarchyKey(hierarchy);
                    removeDescendants(hierarchy);

                    for (int i = 0; i < items.size(); i++) {
                        removeSubtree(i);
                    }
                    // Scanning backwards keeps indexes not yet visited valid after withoutIndex
                    // drops one; each secondList entry whose key the current key starts with
                    // covers this level as a whole and is split back into its remaining parts.
                    for (int i = secondList.length() - 1; i >= 0; --i) {
                        try {
                            if (parentKey.startsWith(CatalogHelper.jsonToHierarchyKey(secondList.getJSONObject(i)
                                    .getJSONArray("ierarhy")))) {
                                final JSONArray right = secondList.getJSONObject(i).getJSONArray("ierarhy");
                                final ArrayList<Integer> array = new ArrayList<Integer>();
                                for (int i2 = 0; i2 < right.length(); i2++) {
                                    array.add((Integer) right.get(i2));
                                }
                                secondList = withoutIndex(secondList, i);
                                final ArrayList<Integer> loadtoEnd = new ArrayList<Integer>();
                                final ArrayList<Integer> minimalHierarchy = new ArrayList<Integer>();

                                for (int k = 0; k < hierarchy.size(); k++) {
                                    minimalHierarchy.add(hierarchy.get(k));
                                }
                                loadtoEnd.addAll(minimalHierarchy);
                                int delete = loadtoEnd.get(loadtoEnd.size() - 1);
                                loadtoEnd.remove(loadtoEnd.size() - 1);

                                // Re-adds the siblings on each level between the covering entry
                                // and the current level, leaving out the branch being cleared;
                                // e.g. hierarchy [2,5,1] under covering entry [2]: children of
                                // [2,5] except 1 are added, then children of [2] except 5, then
                                // the loop stops; if the covering entry is the current node itself
                                // the loop does not run.
                                while (loadtoEnd.size() != array.size() - 1) {
                                    final ArrayList<DictionaryEntry> preItems = new ArrayList<DictionaryEntry>();
                                    preItems.addAll(catalog.loadEntries(loadtoEnd));
                                    for (int k = 0; k < preItems.size(); k++) {
                                        if (k != delete) {
                                            // The kind of the level's first entry decides the
                                            // target array for all entries of that level.
                                            if (preItems.get(0).isWordEntry()) {
                                                mainList.put(toJson(preItems.get(k)));
                                            } else {
                                                secondList.put(toJson(preItems.get(k)));
                                            }
                                        }
                                    }

                                    delete = loadtoEnd.get(loadtoEnd.size() - 1);
                                    loadtoEnd.remove(loadtoEnd.size() - 1);
                                }
                            }
                        } catch (final JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Visible rows go back to the default look; locked rows are left alone unless
                    // stateProduct is set.
                    for (int i = 0, size = categoryListView.getChildCount(); i < size; i++) {
                        if (stateProduct == true) {
                            setCellState(categoryListView.getChildAt(i), CellState.DEFAULT);

                        } else {
                            if (!currentSubItems.get(i).isLocked()) {
                                setCellState(categoryListView.getChildAt(i), CellState.DEFAULT);
                            }
                        }

                    }
                }
                // Needed after either branch because withoutIndex produces new arrays, so the
                // adapter would otherwise keep showing the old ones.
                adapter.setTopicsData(secondList);
                adapter.setWordsData(mainList);
                break;
        }
        return true;
    }

    /**
     * Returns a copy without the element at index, leaving arr unchanged; an index outside the
     * array, which is any index when arr is empty, throws IndexOutOfBoundsException, so callers
     * must pass a valid index and keep the returned array.
     */
    public static JSONArray withoutIndex(final JSONArray arr, final int index) throws JSONException {
        if (index < 0 || index > arr.length() - 1) {
            throw new IndexOutOfBoundsException();
        }
        final JSONArray dest = new JSONArray();
        for (int i = 0, l = arr.length(); i < l; i++) {
            if (i != index) {
                dest.put(arr.get(i));
            }
        }
        return dest;
    }

    // Description: removes the node itself and all its descendants from both lists
    // hierarchy is not affected
    void removeDescendants(final ArrayList<Integer> hierarchy) {
        // An entry is dropped when its key starts with the node's key and its path is at least as
        // long as the node's; both arrays are scanned backwards so removals do not skip elements.
        final String parentKey = CatalogHelper.listToHierarchyKey(hierarchy);

        for (int i = mainList.length() - 1; i >= 0; --i) {
            try {
                final JSONArray right = mainList.getJSONObject(i).getJSONArray("ierarhy");
                if (CatalogHelper.jsonToHierarchyKey(right).startsWith(parentKey)) {
                    if (right.length() > hierarchy.size() - 1) {
                        mainList = withoutIndex(mainList, i);
                    }
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
        for (int i = secondList.length() - 1; i >= 0; --i) {
            try {
                final JSONArray right = secondList.getJSONObject(i).getJSONArray("ierarhy");
                if (CatalogHelper.jsonToHierarchyKey(right).startsWith(parentKey)) {
                    if (right.length() > hierarchy.size() - 1) {
                        secondList = withoutIndex(secondList, i);
                    }
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Description: removes the entry whose "ierarhy" value equals the given object's from the list of the given kind
    boolean removeMatching(final JSONObject object, final int type) {
        // Scans the chosen array from its end, where any type other than ListKind.MAIN means
        // secondList, and compares "ierarhy" by its string form; only the match nearest the end is
        // removed and true returned, otherwise false.
        boolean androidBug = false;
        for (int i = (type == ListKind.MAIN) ? mainList.length() - 1 : secondList.length() - 1; i >= 0; --i) {
            try {
                if ((type == ListKind.MAIN ? mainList.getJSONObject(i) : secondList.getJSONObject(i)).getString(
                        "ierarhy").equals(object.getString("ierarhy"))) {
                    if (type == ListKind.MAIN) {
                        mainList = withoutIndex(mainList, i);
                    } else {
                        secondList = withoutIndex(secondList, i);
                    }
                    return true;
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
        return androidBug;
    }

    /**
     * Sets the status icon and row background for a CellState value; UNKNOWN or any other value
     * leaves the cell as it is, and the row must contain settings_game_catalog_status.
     */
    static void setCellState(final View cellView, final int state) {
        final ImageView imageView = (ImageView) cellView.findViewById(R.id.settings_game_catalog_status);
        if (state == CellState.DEFAULT) {
            imageView.setImageResource(R.drawable.state_grey);
            cellView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else if (state == CellState.SELECTED) {
            cellView.setBackgroundColor(Color.parseColor("#d9f3e0"));
            imageView.setImageResource(R.drawable.state_green);
        } else if (state == CellState.PARTIAL) {
            imageView.setImageResource(R.drawable.state_yellow);
            cellView.setBackgroundColor(Color.parseColor("#fffdf0"));
        } else if (state == CellState.UNKNOWN) {

        }
    }

    /**
     * Counts the level's selectable entries (all of them with stateProduct, else the unlocked
     * ones) and compares that with the direct children found in the chosen array, meaning paths
     * one longer than hierarchy under its key; e.g. four entries with index 2 locked and
     * stateProduct false give a count of 3, and stored paths ending in 0, 1 and 3 also give 3, so
     * the result is true. An empty level with no matches is true, and a duplicate entry breaks
     * equality.
     */
    final boolean allSelected(final JSONArray mainList2, final JSONArray partlyList, final List<Integer> hierarchy,
                              final boolean isMainList) {
        int count = 0;
        int equalCount = 0;
        final ArrayList<DictionaryEntry> entries2 = new ArrayList<DictionaryEntry>();
        final String parentkey = CatalogHelper.listToHierarchyKey(hierarchy);
        final List<DictionaryEntry> loadEntries = catalog.loadEntries(hierarchy);
        if (stateProduct == true) {
            count = loadEntries.size();
        } else {
            for (final DictionaryEntry d : loadEntries) {
                if (!d.isLocked()) {
                    count++;
                }
            }

        }

        for (int i = 0; i < ((isMainList) ? mainList2.length() : partlyList.length()); ++i) {
            try {
                final JSONArray road = (isMainList ? mainList2.getJSONObject(i) : partlyList.getJSONObject(i))
                        .getJSONArray("ierarhy");
                final String childkey = CatalogHelper.jsonToHierarchyKey(road);
                if (childkey.startsWith(parentkey) && (hierarchy.size() == road.length() - 1)) {
                    if (stateProduct == true) {
                        ++equalCount;
                    } else if (!loadEntries.get(Integer.parseInt(road.getString(road.length() - 1))).isLocked()) {
                        ++equalCount;
                    }
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
        return count == equalCount;
    }

    /**
     * True when the key of any entry is a prefix of the given level's key; entries that fail to
     * parse are logged and skipped.
     */
    static boolean matchesAnyPrefix(final JSONArray array, final ArrayList<Integer> hierarchy) {
        final String key = CatalogHelper.listToHierarchyKey(hierarchy);
        boolean ok = false;
        for (int i = 0; i < array.length(); ++i) {
            try {
                if (key.startsWith(CatalogHelper.jsonToHierarchyKey(array.getJSONObject(i).getJSONArray("ierarhy")))) {
                    ok = true;
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
        return ok;
    }

    JSONObject toJson(final DictionaryEntry entry) {

        return entry.toJson(fromLang, toLang);
    }

    // Removes the entries below the given child of the current level from both lists
    void removeSubtree(final int index) {
        // Example: at [3] with index 2 the key is [3]'s key followed by "2.", so [3,2,0] and
        // deeper entries are removed while [3,2] stays, because its length is not greater than
        // hierarchy.size() + 1.
        final String parentKey = CatalogHelper.listToHierarchyKey(hierarchy) + index + ".";
        for (int i = mainList.length() - 1; i >= 0; --i) {
            try {
                final JSONArray right = mainList.getJSONObject(i).getJSONArray("ierarhy");
                if (CatalogHelper.jsonToHierarchyKey(right).startsWith(parentKey)) {
                    if (right.length() > hierarchy.size() + 1) {
                        mainList = withoutIndex(mainList, i);
                    }
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
        for (int i = secondList.length() - 1; i >= 0; --i) {
            try {
                final JSONArray right = secondList.getJSONObject(i).getJSONArray("ierarhy");
                if (CatalogHelper.jsonToHierarchyKey(right).startsWith(parentKey)) {
                    if (right.length() > hierarchy.size() + 1) {
                        secondList = withoutIndex(secondList, i);
                    }
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves up one level by removing the last index from the hierarchy field itself, opening a new
     * screen for the parent path, and finishing this one; at the top level it only finishes.
     */
    private void showDictionaryFinder() {
        if (hierarchy.size() != 0) {
            final int size = hierarchy.size();
            hierarchy.remove(size - 1);
            final Intent intent = createIntent(SettingsGamesActivityGroups.this, hierarchy, fromLang, toLang,
                    stateProduct, sampleType);
            if (hierarchy.size() != 0) {
                // l is the parent node's index within the level above, and its word becomes the
                // new screen's title.
                final int l = hierarchy.get(hierarchy.size() - 1);
                final ArrayList<Integer> preLevel = new ArrayList<Integer>();
                preLevel.addAll(hierarchy);
                preLevel.remove(preLevel.size() - 1);
                final List<DictionaryEntry> preItems = catalog.loadEntries(preLevel);
                intent.putExtra("nameheader", preItems.get(l).getWord());
            }
            startActivity(intent);
        }
        finish();
        transitionState = NavigationState.BACK;
        overridePendingTransition(R.anim.settings_slide_right_in, R.anim.settings_slide_right_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause, so choices persist when back navigation finishes the screen.
        TextFiles.writeTextFile("" + secondList.toString(), secondCacheKey);
        TextFiles.writeTextFile("" + mainList.toString(), firstCacheKey);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reopened on every start because onStop closes it; items is refreshed for the current
        // level at the same time.
        catalog = GameEngineLoader.openForLanguages(fromLang, toLang);
        items = new ArrayList<DictionaryEntry>();
        items.addAll(catalog.loadEntries(hierarchy));
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (catalog != null) {
            catalog.close();
        }
    }
}
