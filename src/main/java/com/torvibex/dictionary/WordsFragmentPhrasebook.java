/*
 * Shows a phrasebook list that the user can enter level by level and leave again with the back
 * key. `breadCrumbs` is a `NavigationState` that pairs each entered `WordItem` with a saved list
 * state and keeps the current path. `openWord` and `onTranslationReady` push levels and reload the
 * list through `applyDictionary`. `updateMethodIcon` pops one level. `updateMethodButton` swaps
 * the search box for a breadcrumb bar whenever a path exists. `getDictionary` selects the list
 * index from `showWordOfDay` on every call. `setQueryText` resets paths and then runs any article
 * open that `onTranslationReady` deferred.
 */
package com.torvibex.dictionary;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.ActivityLaunchMode;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Settings2;
import com.evrivo.core.WordItem;
import com.evrivo.core.list.ItemClickHandler;
import com.evrivo.core.list.SizedListAdapter;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.deluxe.en.ru.util.FontManager;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.search.SearchMode;
import com.evrivo.translation.ArticleLink;
import com.evrivo.translation.LinkType;

import java.util.Iterator;
import java.util.LinkedList;

public class WordsFragmentPhrasebook extends WordsFragmentDictionary
{

    private View searchView;
    private View breadCrumbsView;
    private TextView breadCrumbsText;

    /**
     * Holds either `Boolean.TRUE` or null. `initSettings` sets it when the saved list state is a
     * non-headword mode, and the first `getSearchTypeDelay` call clears it, so only one search
     * skips the delay.
     */
    private Boolean skipNext;
    /**
     * An article open that is held back until the next `setQueryText` has run its search; it runs
     * once and is then cleared.
     */
    private Runnable pendingRunnable;

    /**
     * Returns the first id in the engine's catalog lists. `getDictionary` uses it as the list
     * index, and `onTranslationReady` compares link list ids against it.
     */
    private int showWordOfDay()
    {
        return activity.engine.getEngine().getCatalogLists().get(0);
    }

    /**
     * Replaced by a copy bound to `resultList` the first time an adapter is created after
     * `onCreateView`.
     */
    NavigationState breadCrumbs;

    final void setupSearchTypeControls()
    {
        // Only acts when a translation pane exists and the first row of the shown data has not
        // been cached; it then drops pending work and requests row 0.
        if(null != activity.translationFragment && !breadCrumbs.dataSource.fetchWord(0).isCached()) {
            cancelPendingWork();
            getWordItem(0, true, true, true);
        }
    }

    /**
     * The last headword adapter built. `updateMethodIcon` puts it back when leaving the last level
     * outside headword mode.
     */
    private SizedListAdapter dictionaryList;

    private void updateMethodButton()
    {
        searchView.setVisibility(breadCrumbs.hasPath() ? View.GONE : View.VISIBLE);
        breadCrumbsView.setVisibility(breadCrumbs.hasPath() ? View.VISIBLE : View.GONE);

        if(breadCrumbs.hasPath()) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            final Iterator<Pair<WordItem, Parcelable>> it = breadCrumbs.queue.iterator();
            // The iterator only counts; items are read by index. Each piece is inserted at the
            // front, so the order is reversed. For a queue A, B, C the text becomes "C / B / A",
            // and only the last element gets no leading separator.
            for (int i = 0; it.hasNext(); ++i) {
                it.next();
                ssb.insert(0, i + 1 == breadCrumbs.queue.size()
                                ? breadCrumbs.queue.get(i).first.getHeadword()
                                : TextUtils.concat(" / ", breadCrumbs.queue.get(i).first.getHeadword()));
            }
            breadCrumbsText.setText(ssb);
        }

    }

    final void updateMethodIcon()
    {
        // Removes one level: `first` is the item that was entered, `second` is the list state
        // saved when entering it, possibly null.
        final Pair<WordItem, Parcelable> pair = breadCrumbs.dequeue();

        // Rebuilds the dictionary at the path left after popping.
        final Dictionary d = getDictionary().clearCurrentPath().selectPath(breadCrumbs.popPath());
        // In headword mode, or while still nested, the full-text adapter is rebuilt. At the root
        // in a search mode, the remembered headword adapter is restored instead.
        if(searchType == SearchMode.HEADWORD || breadCrumbs.hasPath()) {
            applyDictionary(d);
        } else {
            breadCrumbs.dataSource = dictionaryList;
            breadCrumbs.list.setAdapter(breadCrumbs.dataSource);
            updateMethodButton();
        }

        final Parcelable top = pair.second;
        // Scroll state is restored only when one was saved; `openWord` stores null for every level
        // after the first one.
        if (null != top) {
            breadCrumbs.list.restoreState(top);
        }
        // On tablets, the checked row is reloaded into the translation pane. With nothing checked
        // and no saved state, the list is scrolled to the popped item's row.
        if(LayoutUtils.isTablet()) {
            final int sel = breadCrumbs.list.getCheckedPosition();
            if (-1 != sel) {
                getWordItem(sel, false, false, false);
            } else {
                if (null == top) {
                    breadCrumbs.list.setSelection(pair.first.getListId());
                }
            }
        }

        // Back at the root the search box is visible again, so focus returns to it.
        if(!breadCrumbs.hasPath()) {
            requestInputFocus();
        }
    }

    /**
     * A linked item first enqueues every ancestor from its path ids. Pushing each index lets the
     * next lookup resolve within its parent. Only the first enqueued level gets the current list
     * state. For path ids 3 and 7 this enqueues item 3 with the state, then item 7 and the item
     * itself with null. The path is then cleared and selected again from `pushPath`.
     */
    static void openWord(final WordsFragmentPhrasebook fragment, final WordItem wi)
    {
        final Dictionary d = fragment.getDictionary().clearCurrentPath();
        Parcelable savedState = fragment.breadCrumbs.list.saveState();
        // a linked item first puts every element of its own path on the bread crumbs
        if(wi.isLinked()) {
            for(final int index : wi.getPathIds()) {
                fragment.breadCrumbs.enqueue(d.findWordItemWithFlags(null, index, false, false), savedState);
                d.pushPathElement(index);
                savedState = null;
            }
            d.clearCurrentPath();
        }
        fragment.breadCrumbs.enqueue(wi, savedState);
        fragment.applyDictionary(d.selectPath(fragment.breadCrumbs.pushPath(wi.getPathIds(), wi.getListId())));
        fragment.setupSearchTypeControls();
        AppUtils.hideKeyboard(fragment.searchInput);
    }

    /**
     * True unless the intent extra equals `AS_CHILD_ACTIVITY`; a missing extra is null and so
     * gives true.
     */
    public static boolean isNotChildActivity(WordsActivity wordsActivity)
    {
        return wordsActivity.getIntent().getSerializableExtra("drawer_navigation_method")
                       != ActivityLaunchMode.AS_CHILD_ACTIVITY;
    }

    private void applyDictionary(Dictionary d)
    {

            // Always installs a full-text adapter, whatever the current search type.
            breadCrumbs.dataSource = super.createFullTextAdapter(activity, d);
            breadCrumbs.list.setAdapter(breadCrumbs.dataSource);
            updateMethodButton();
    }

    @Override
    public final Dictionary getDictionary()
    {
        return activity.session.currentDictionary().setCurrentListIndex(showWordOfDay());
    }

    @Override
    protected final SizedListAdapter createFullTextAdapter(final ActionBarActivity activity, final Dictionary d)
    {
        // The placeholder from `onCreateView` has no list. The first adapter created binds a new
        // state to `resultList`, which drops any queued levels.
        if (null == breadCrumbs.list) {
            breadCrumbs = new NavigationState(resultList, null);
        }
        breadCrumbs.dataSource = super.createFullTextAdapter(activity, d);
        return breadCrumbs.dataSource;
    }

    @Override
    protected final SizedListAdapter createHeadwordAdapter(final Dictionary d)
    {
        if (null == breadCrumbs.list) {
            breadCrumbs = new NavigationState(resultList, null);
        }
        // Also kept in `dictionaryList` so back navigation can restore it.
        breadCrumbs.dataSource = dictionaryList = super.createHeadwordAdapter(d);
        return breadCrumbs.dataSource;
    }

    @Override
    public final void onWordFound(final WordItem wi)
    {
        // If the item sits at exactly the path now shown, its row is simply selected. Otherwise it
        // is turned into an `ARTICLE` link, using `maxIndex` as the list id and `offset` as the
        // entry.
        if(wi.getPathIds().equals(breadCrumbs.getPath())) {
            getWordItem(wi.getListId(), true, true, false);
        } else {
            onTranslationReady(new ArticleLink(LinkType.ARTICLE, wi.getMaxIndex(), wi.getOffset(), null));
        }
    }

    @Override
    public final void onTranslationReady(final ArticleLink link)
    {
        // Resolves the link entry to its chain of indices from the root of the link's list.
        final Dictionary localDictionary = activity.engine.selectDictionary(link.listId).pushPathElement(-1);
		final LinkedList<Integer> path = localDictionary.getPathForIndex(link.entryId);
        // Rejects the link in these cases: the path is empty; a `PATH` link has a disabled list
        // anywhere on its path; any other link has a disabled ancestor or a final index at or
        // above the result count. For example, `ARTICLE` with path 2, 5, 9 needs lists 2 and 5
        // enabled and 9 below the result count.
        if(path.isEmpty() ||
              (link.type == LinkType.PATH ? !localDictionary.areListsEnabled(path)
               : (!localDictionary.areListsEnabled(path.subList(0, path.size() - 1)) ||
                  path.getLast() >= localDictionary.getResultCount()))) {
            return;
        }
        // Links into another list only open `ARTICLE` targets outside the search group, with the
        // link label attached as phonetic. Every other link to another list is ignored.
        if(link.listId != showWordOfDay()) {
            if(link.type == LinkType.ARTICLE && !localDictionary.isInSearchGroup(path.getLast())) {
                showWord(localDictionary.findWordItemWithFlags(null, path.getLast(), false, false)
                                 .withPhonetic(link.label), false);
            }
            return;
        }

        // Rebuilds the trail for every path element. The saved list state goes only to the first
        // level, and not at all in headword mode.
        if(link.type == LinkType.PATH) {
            final Dictionary d = getDictionary().clearCurrentPath();
            Parcelable savedState = breadCrumbs.list.saveState();
            breadCrumbs.clear();
            for(final int index : path) {
                breadCrumbs.enqueue(d.findWordItemWithFlags(null, index, false, false),
                        searchType == SearchMode.HEADWORD ? null : savedState);
                savedState = null;
                d.pushPathElement(index);
                breadCrumbs.setPath(d.getCurrentPath());
            }
            applyDictionary(d);
            setupSearchTypeControls();
        } else if(link.type == LinkType.ARTICLE || link.type == LinkType.SCROLL) {
            final Dictionary d = getDictionary().clearCurrentPath();
            Parcelable savedState = breadCrumbs.list.saveState();
            breadCrumbs.clear();
            // The last element is the article; the remaining ones are its parent levels.
            final Integer index = path.removeLast();
            for(final int pi : path) {
                breadCrumbs.enqueue(d.findWordItemWithFlags(null, pi, false, false),
                       searchType == SearchMode.HEADWORD ? null : savedState);
                savedState = null;
                d.pushPathElement(pi);
                breadCrumbs.setPath(d.getCurrentPath());
            }

            // A reload is requested only for an `ARTICLE` whose target is not in the search group.
            final boolean reload = link.type == LinkType.ARTICLE && !d.isInSearchGroup(index);
            final Runnable runnable = new PendingArticleOpen(this, index, reload, link);
            // Outside headword mode with no parent levels, the open is stored for `setQueryText`
            // to run after its next search, and the search input is emptied. Otherwise the list is
            // rebuilt and the article opens at once.
            if(searchType != SearchMode.HEADWORD && !breadCrumbs.hasPath()) {
                pendingRunnable = runnable;
                searchInput.setText("");
            } else {
                applyDictionary(d);
                runnable.run();
            }
        }
    }

    @Override
    protected final void setQueryText(CharSequence text, final boolean force)
    {
        // Trimmed text that is empty selects `HEADWORD`, and anything else selects `WILDCARD`. The
        // choice is persisted, and both the current and the main dictionary paths are cleared
        // before the superclass searches.
        text = text.toString().trim();
        searchType = TextUtils.isEmpty(text) ? SearchMode.HEADWORD : SearchMode.WILDCARD;
        Settings2.setListState(activity, searchType);
        getDictionary().clearCurrentPath();
        activity.engine.getEngine().getMainDictionary().setCurrentListIndex(showWordOfDay()).clearCurrentPath();
        super.setQueryText(text, force);
        // Runs after the superclass so the deferred article opens against the freshly loaded list.
        if(pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
    }

    @Override
    protected final boolean onKeyPressed(final int keyCode)
    {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK : {
                // Back is consumed only while nested and when the activity has no history
                // navigation of its own; each press pops one level.
                if(breadCrumbs.hasPath() && !activity.hasHistoryNav()) {
                    updateMethodIcon();
                    return true;
                }
             }
        }
        return false;
    }

    @Override
    public final long getSearchTypeDelay(final SearchMode searchType)
    {
        // Reference comparison holds because `skipNext` is only ever `Boolean.TRUE` or null.
        if(Boolean.TRUE == skipNext) {
            skipNext = null;
            return 0;
        }
        return super.getSearchTypeDelay(searchType);
    }

    @Override
    protected final void onBeforeSearch(final String query)
    {
        // Any new search drops the whole trail and shows the search box again.
        breadCrumbs.clear();
        updateMethodButton();
    }

    @Override
    protected final boolean initSettings()
    {
        // A null or `HEADWORD` saved state keeps the normal delay.
        if(Settings2.getListState(activity) != null && Settings2.getListState(activity) != SearchMode.HEADWORD) {
            skipNext = Boolean.TRUE;
        }
        return super.initSettings();
    }

    @Override
    protected final int getLayoutId()
    {
        return R.layout.words_view_phrasebook;
    }

    @Override
    protected final ItemClickHandler createTabListener()
    {
        return new PhrasebookAdapter(this);
    }

    @Override
    protected final boolean canShowHint()
    {
        // A hint needs the search box to be visible, that is, no path to be shown.
        return super.canShowHint() && searchView.getVisibility() == View.VISIBLE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.searchView = view.findViewById(R.id.search_view);
        // Placeholder without a list; the first adapter creation replaces it.
        breadCrumbs = new NavigationState(null, null);
        breadCrumbsView = view.findViewById(R.id.bread_crumbs_view);
        breadCrumbsView.findViewById(R.id.bread_crumbs_view_clickable)
                .setOnClickListener(new PhrasebookBreadCrumbsListener(this));
        breadCrumbsText = (TextView) breadCrumbsView.findViewById(R.id.bread_crumbs_text);
        FontManager.applyFontToView(breadCrumbsText);
        return view;
    }

    @Override
    protected final void hideKeyboard()
    {
        // While the breadcrumb bar replaces the search box, the keyboard is left alone.
        if(searchView.getVisibility() == View.VISIBLE) {
            super.hideKeyboard();
        }
    }

    @Override
    protected final void updateSearchHint()
    {
        // The icon is the headword one in every mode. A legacy brand overrides it with a drawable
        // looked up by name.
        searchButton.setImageResource(SearchMode.HEADWORD.iconRes);
        searchInput.setHint(R.string.search_hint);
        if (BrandSpecs.getInstance().isLegacyMode()) {
            searchButton.setImageResource(getResources().getIdentifier("icn_search_headword_custom", "drawable", getActivity().getPackageName()));
        }
    }

    @Override
    protected final boolean switchToResultsList()
    {
        // Always shows the full-text adapter for the current dictionary and reports success.
        resultList.setAdapter(createFullTextAdapter(activity, getDictionary()));
        return true;
    }

}
