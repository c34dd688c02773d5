package com.evrivo.core.list;

import android.view.View;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;

import java.util.List;

/**
 * Shows the results of a search as rows: each row is a range [start, end) of the dictionary's current list,
 * the rows one after the other.
 */
public abstract class ResultsNavigator extends WordAdapter {

    private final List<ListRow> rows;

    public ResultsNavigator(ActionBarActivity activity, Dictionary dictionary, List<ListRow> rows) {
        super(activity, dictionary);
        this.rows = rows;
    }

    public final void setSearchCategory(com.evrivo.core.SearchType category) {
        setState(category);
    }

    @Override
    public final int getCount() {
        int count = 0;
        for (ListRow row : rows) {
            count += Math.max(0, row.end - row.start);
        }
        return count;
    }

    @Override
    public final WordItem fetchWord(int position) {
        int rest = position;
        for (ListRow row : rows) {
            int size = Math.max(0, row.end - row.start);
            if (rest < size) {
                return dictionary.findWordItem(null, row.start + rest, false);
            }
            rest -= size;
        }
        return null;
    }

    @Override
    public final void bindHolder(int position, ListItemHolder holder, WordItem item) {
        BrandSpecs.getInstance().bindAltItem(holder, item, getAction(), dictionary);
    }

    @Override
    protected final View newView() {
        return inflater.inflate(R.layout.list_item_search, null);
    }
}
