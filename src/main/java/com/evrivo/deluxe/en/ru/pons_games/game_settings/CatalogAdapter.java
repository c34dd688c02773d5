/*
 * Feeds a list view with one level of the dictionary catalog and marks each row by how much of it
 * the user has chosen for games. The constructor loads the entries under parentPath once. getView
 * then compares each entry with the saved words and topics arrays, matching by global index and
 * text, and by dotted hierarchy keys built with CatalogHelper. Category rows get a
 * CatalogItemClickListener that descends a level, and locked entries are greyed out and disabled
 * when the product is not unlocked. The setters let the caller swap in fresh saved data before the
 * list is redrawn.
 */
package com.evrivo.deluxe.en.ru.pons_games.game_settings;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog.DictionaryEntry;
import com.evrivo.deluxe.en.ru.catalog.GameEngineLoader;
import com.evrivo.deluxe.en.ru.catalog.TranslatedEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class CatalogAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    /**
     * Entries of the level shown, loaded once in the constructor; an entry's position in this list
     * is the last step of its hierarchy path.
     */
    private List<DictionaryEntry> entries;
    Context context;
    String langFrom, langTo;
    /**
     * Catalog index path down to the level shown; CatalogItemClickListener appends to this same
     * list when descending.
     */
    ArrayList<Integer> parentPath;
    /**
     * getView reads "globalindex" and "word" from wordsData elements and "globalindex" and "name"
     * from topicsData elements; both carry an "ierarhy" index path.
     */
    private JSONArray wordsData, topicsData;
    int sampleType;
    boolean productUnlocked;
    private String appLanguage;
    private GameEngineLoader catalog;
    /**
     * Shared by all instances; CatalogItemClickListener sets it to NavigationState.FORWARD after
     * opening a deeper level.
     */
    public static int navigationState;

    public CatalogAdapter(final Context context, final ArrayList<Integer> parentPath, final JSONArray wordsData, final JSONArray topicsData, final String langFrom, final String langTo, final boolean productUnlocked, final int sampletype) {
        this.context = context;
        this.langFrom = langFrom;
        this.langTo = langTo;
        this.productUnlocked = productUnlocked;
        this.parentPath = parentPath;
        this.wordsData = wordsData;
        this.topicsData = topicsData;
        this.sampleType = sampletype;

        appLanguage = LaunchApplication.getCurrentProduct().code;

        // The catalog stays open only long enough to read this level and is then closed; with no
        // catalog for the language pair the list is empty.
        catalog = GameEngineLoader.openForLanguages(this.langFrom, this.langTo);
        if(catalog != null) {
            entries = catalog.loadEntries(parentPath);
            catalog.close();
        }
        else{
            entries = new ArrayList<DictionaryEntry>();
        }

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setWordsData(JSONArray wordsData) {
        this.wordsData = wordsData;
    }

    public void setTopicsData(JSONArray topicsData) {
        this.topicsData = topicsData;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Paints the status icon and row background: grey on white for NONE, green for SELECTED,
     * yellow for PARTIAL; any other state leaves the row as inflated.
     */
    private static void setRowStatus(View row, int state) {
        ImageView imgview = (ImageView) row.findViewById(R.id.settings_game_catalog_status);
        if (state == CellState.NONE) {
            imgview.setImageResource(R.drawable.state_grey);
            row.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else if (state == CellState.SELECTED) {
            imgview.setImageResource(R.drawable.state_green);
            row.setBackgroundColor(Color.parseColor("#d9f3e0"));
        } else if (state == CellState.PARTIAL) {
            imgview.setImageResource(R.drawable.state_yellow);
            row.setBackgroundColor(Color.parseColor("#fffdf0"));
        }
    }

    /**
     * Tells whether path lies inside any saved item, that is whether the dotted key of path equals
     * or starts with some item's key. Example: path [2,0] gives "2.0.", a saved item with ierarhy
     * [2] gives "2.", so the result is true. Items whose JSON cannot be read are skipped, and with
     * no match false is returned.
     */
    private static boolean containsPrefixPath(final JSONArray wordsdata, final List<Integer> path)
    {
        boolean result = false;

        final StringBuilder sb = new StringBuilder((path.size() + 1) * 2);
        for(final Integer n : path)
        {
            sb.append(n.toString()).append(".");
        }

        final String currentKey = sb.toString();

        for(int i=0; i<wordsdata.length(); i++)
        {
            try
            {
                final String key = CatalogHelper.jsonToHierarchyKey(wordsdata.getJSONObject(i).getJSONArray("ierarhy"));
                if(currentKey.equals(key) || currentKey.startsWith(key))
                    return true;
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Tells whether any saved topic or word lies under the child at position in path, by checking
     * whether its key starts with the child's key. The trailing dot keeps siblings apart: child
     * key "1." is not a prefix of "10.3.". Both arrays are scanned in full even after a match.
     */
    private static boolean hasSubtreeEntries(final JSONArray wordsData, final JSONArray topicsData, final int position, final ArrayList<Integer> path)
    {
        boolean result = false;

        ArrayList<Integer> localpath = new ArrayList<Integer>();
        for(int i = 0; i < path.size(); i++) localpath.add(path.get(i));
        localpath.add(position);
        final String hierarchicalKey = CatalogHelper.listToHierarchyKey(localpath);

        for(int i=0; i<topicsData.length(); i++)
        {
            try
            {
                final String key = CatalogHelper.jsonToHierarchyKey(topicsData.getJSONObject(i).getJSONArray("ierarhy"));
                if(key.startsWith(hierarchicalKey))
                    result = true;
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }

        for(int i=0; i<wordsData.length(); i++)
        {
            try
            {
                final String key = CatalogHelper.jsonToHierarchyKey(wordsData.getJSONObject(i).getJSONArray("ierarhy"));
                if(key.startsWith(hierarchicalKey))
                    result = true;
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }

        return result;
    }


    /**
     * A fresh row is inflated on every call, with a layout that depends on whether the entry is a
     * word or a category, and the lock check at the end can override the status set earlier.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        final DictionaryEntry entry = (DictionaryEntry)getItem(position);
        View row;

        // Word rows show the word, then its source in parentheses when there is one, then the
        // translations joined with " - ": for example [a, b, c] becomes "a - b - c".
        if(entry.isWordEntry()) {
            final TranslatedEntry trWordEntry = (TranslatedEntry)entry;
            row = inflater.inflate(R.layout.settings_wordlist_item, parent, false);
            if(!((TranslatedEntry) entry).getSource().equals(""))
                ((TextView) row.findViewById(R.id.wordname)).setText(entry.getWord() + " (" + ((TranslatedEntry)entry).getSource() + ")");
            else
                ((TextView) row.findViewById(R.id.wordname)).setText(entry.getWord());
            String gentrans = "";
            for(int i = 0; i < trWordEntry.getTranslations().size(); i++) {
                if(i != trWordEntry.getTranslations().size() - 1)
                    gentrans += trWordEntry.getTranslations().get(i) + " - ";
                else
                    gentrans += trWordEntry.getTranslations().get(i);
            }
            ((TextView) row.findViewById(R.id.textView9)).setText(gentrans);

            TextView wcategory = (TextView) row.findViewById(R.id.textView10);
            // Any category string containing the character "1" counts as basic; everything else,
            // including an empty string, counts as advanced.
            if(trWordEntry.getCategory().contains("1")) {
                wcategory.setText(LaunchApplication.getInstance().getResources().getString(R.string.word_difficulty_basic));
                wcategory.setTextColor(Color.parseColor("#81d797"));
            }
            else {
                wcategory.setText(LaunchApplication.getInstance().getResources().getString(R.string.word_difficulty_advanced));
                wcategory.setTextColor(Color.parseColor("#6c8fa8"));
            }
            boolean isBought = false;
            wordsData:
            for(int i = 0; i < wordsData.length(); i++){
                try {
                    // A word counts as chosen when a saved word has the same global index, parsed
                    // back from its string form, and the same text; the label stops the scan at
                    // the first match.
                    if (trWordEntry.getGlobalIndex() == Integer.parseInt(wordsData.getJSONObject(i).getString("globalindex")) && trWordEntry.getWord().equals(wordsData.getJSONObject(i).getString("word"))) {
                        isBought = true;
                        break wordsData;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A word row is also selected when its level falls under a saved topic, which
            // containsPrefixPath checks against topicsData.
            if (!isBought && !containsPrefixPath(topicsData, parentPath)) setRowStatus(row, CellState.NONE);
            else setRowStatus(row, CellState.SELECTED);
        }
        else {
            row = inflater.inflate(R.layout.settings_catalog_row, parent, false);

            // text
            ((TextView)row.findViewById(R.id.settings_game_catalog_name)).setText(entry.getWord());

            // status icon
            boolean isBought = false;
            topicsData:
            for(int i = 0; i < topicsData.length(); i++){
                try {
                    // Category rows match saved topics by global index and by "name" rather than
                    // "word".
                    if (entry.getGlobalIndex() == Integer.parseInt(topicsData.getJSONObject(i).getString("globalindex")) && entry.getWord().equals(topicsData.getJSONObject(i).getString("name"))) {
                        isBought = true;
                        break topicsData;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // An unchosen category becomes PARTIAL when some saved topic or word lies below it.
            // For example, row 3 under path [1] is PARTIAL if a saved word has ierarhy [1,3,0].
            if (!isBought && !containsPrefixPath(topicsData, parentPath)) {
                if (hasSubtreeEntries(wordsData, topicsData, position, parentPath)) {
                    setRowStatus(row, CellState.PARTIAL);
                } else {
                    setRowStatus(row, CellState.NONE);
                }
            } else {
                setRowStatus(row, CellState.SELECTED);
            }

            ((ImageView)row.findViewById(R.id.settings_go_to_subcatalog)).setOnClickListener(new CatalogItemClickListener(this, position, row));
        }

        // This check runs last, so it overrides any status set above. The content description
        // records the lock state, and only category rows get the lock icon on their arrow.
        if (!productUnlocked && entry.isLocked()) {
            setRowStatus(row, CellState.NONE);
            row.setEnabled(false);
            if (!entry.isWordEntry()) {
                ((ImageView)row.findViewById(R.id.settings_go_to_subcatalog)).setBackgroundResource(R.drawable.icon_lock);
            }
            row.setContentDescription("locked");
        } else {
            row.setContentDescription("unlocked");
        }


        return row;
    }
}
