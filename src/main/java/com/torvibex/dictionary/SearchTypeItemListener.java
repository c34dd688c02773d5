package com.torvibex.dictionary;

import android.view.View;
import android.widget.AdapterView;

import com.evrivo.search.SearchMode;

import java.util.List;

final class SearchTypeItemListener implements AdapterView.OnItemClickListener {
    final List<SearchMode> types;
    final SearchTypeCallback callback;

    SearchTypeItemListener(List<SearchMode> types, SearchTypeCallback callback) {
        this.types = types;
        this.callback = callback;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        callback.onSearchType(types.get(position));
    }
}
