/*
 * Presents a word list of fixed size with alphabet sections for fast scrolling. The constructor
 * records the dictionary's current path and prefetches all words for small query results. It also
 * maps each alphabet letter to the index where its words begin. fetchWord then serves words from
 * the cache, or, when the dictionary has moved to another path, clears the path and passes the
 * recorded one to areListsEnabled before delegating to the base adapter.
 */
package com.evrivo.core.list;

import android.view.View;
import android.widget.SectionIndexer;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ResultListener;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;

import java.util.ArrayList;
import java.util.List;

public final class SectionedWordListAdapter
        extends SizedListAdapter
        implements SectionIndexer {

    private ResultListener sourceList;
    private int[]          sectionPositions;
    private int            totalCount;
    private Character[]    sectionChars;

    private List<Integer>   sectionKeys;
    private ArrayList<WordItem> cachedItems;

    public SectionedWordListAdapter(ActionBarActivity activity, ResultListener handler, Dictionary dictionary, int sectionIndex, int count, boolean isQuery, boolean swapLast) {
        super(activity, dictionary, sectionIndex);
        this.sourceList = handler;

        // getCount reports this number even if more items are later added to the cache.
        this.totalCount = count;
        // The fallback is used only to read the path and alphabet here; the base adapter has
        // already received the original argument.
        if (dictionary == null) {
            dictionary = LaunchApplication.getInstance().getOrCreateSession().getDictionary();
        }
        // Snapshot of this list's path; fetchWord compares the dictionary's current path against
        // it.
        sectionKeys = dictionary.getCurrentPath();
        setReady(swapLast);

        // Query results under 1000 items are fetched once through the base fetchWord. For example,
        // count 250 fills positions 0 to 249, while a count of 1000 or a non-query list is read
        // lazily.
        if (count < 1000 && isQuery) {
            cachedItems = new ArrayList<>(count);
            for (int i = 0; i < count; i += 1) {
                final WordItem unused = super.fetchWord(i);
                cachedItems.add(unused);
            }
        }

        this.sectionChars    = loadSectionChars(dictionary, sectionIndex);
        this.sectionPositions = mapSectionPositions(dictionary, sectionChars);
    }

    // word index at which each section letter starts
    private static int[] mapSectionPositions(Dictionary dictionary, Character[] sections) {
        // A null alphabet gives a null map, which getPositionForSection treats as every section
        // starting at 0.
        int[] sectionMap = null;
        if(sections != null) {
            sectionMap = new int[sections.length];
            for(int i = 0;i < sections.length;++i) {
                sectionMap[i] = dictionary.findWordIndexByBranding(sections[i].toString());
            }
        }
        return sectionMap;
    }

    // boxes the list's alphabet for use as sections
    private static Character[] loadSectionChars(Dictionary dictionary, int sectionKey) {
        Character[] sectionData;
        // A null alphabet gives null sections, and getSections returns that null as is.
        char[]      alphabet = dictionary.getCurrentAlphabet(sectionKey);
        if (alphabet != null) {
            sectionData = new Character[alphabet.length];
            for (int i = 0; i < alphabet.length; i++) {
                sectionData[i] = alphabet[i];
            }
        } else {
            sectionData = null;
        }
        return sectionData;
    }

    @Override
    public final WordItem fetchWord(int position) {
        WordItem item;
        if (cachedItems != null) {
            item = cachedItems.get(position);
        } else {
            // Only a non-null current path that differs from the snapshot triggers the switch; a
            // null current path is left alone.
            if (dictionary.getCurrentPath() != null
                    && !dictionary.getCurrentPath().equals(sectionKeys)) {
                dictionary.clearCurrentPath();
                dictionary.areListsEnabled(sectionKeys);
            }

            item = super.fetchWord(position);
        }
        return item;
    }

    @Override
    public final ResultListener getAction() {
        return this.sourceList;
    }

    public final void addCachedItem(WordItem item) {
        // Once a cache exists, fetchWord reads only from it, so the cache also has to cover every
        // position that is requested.
        if (cachedItems == null) cachedItems = new ArrayList<>();
        cachedItems.add(item);
    }

    @Override
    public final View newView() {
        return inflater.inflate(R.layout.list_dict_item, null);
    }

    @Override
    public final int getCount() {
        return totalCount;
    }

    @Override
    public final Object getItem(int position) {
        WordItem item = fetchWord(position);
        return item;
    }

    @Override
    public final int getPositionForSection(int section) {
        // When the map is non-empty, section must be a valid index into it.
        return (sectionPositions == null || sectionPositions.length == 0)
                ? 0
                : sectionPositions[section];
    }

    @Override
    public final int getSectionForPosition(int position) {
        // Returns the section just before the first one that starts after position. With starts
        // {0, 40, 90}, position 50 stops at i=2 and returns 1, and position 95 falls through to 2;
        // a position before the first start returns -1.
        int result = 0;
        if (sectionPositions != null) {
            for (int i = 0; i < sectionPositions.length; ++i) {
                if (position < sectionPositions[i]) {
                    return i - 1;
                }
            }
            result = sectionPositions.length - 1;
        }
        return result;
    }

    @Override
    public final Object[] getSections() {
        return sectionChars;
    }

    @Override
    public final void bindHolder(int position, ListItemHolder holder, WordItem item) {
        // Binding is left to BrandSpecs, with the adapter's dictionary and no extra argument.
        BrandSpecs.getInstance().bindHistoryItem(holder, item, null, dictionary);
    }
}
