package com.torvibex.dictionary;

import android.widget.AbsListView;

import com.evrivo.core.list.ScrollHandler;
import com.evrivo.deluxe.en.ru.util.AppUtils;

final class KeyboardScrollHandler implements ScrollHandler {
    final WordsFragmentDictionary fragment;

    KeyboardScrollHandler(WordsFragmentDictionary fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(int firstVisibleItem) {
    }

    @Override
    public final void onScrollStateChanged(int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            AppUtils.hideKeyboard(fragment.searchInput);
        }
    }
}
