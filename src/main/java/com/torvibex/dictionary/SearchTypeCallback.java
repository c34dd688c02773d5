package com.torvibex.dictionary;

import com.evrivo.search.SearchMode;

interface SearchTypeCallback {
    void onSearchType(SearchMode type);
}
